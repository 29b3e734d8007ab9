/*
 * Carries the add-on services bought with a reservation as a list of read-only entries, filled by
 * deserialisation since neither class has setters.
 */
package com.renbevan.talk.network.data.addService;

import java.io.Serializable;
import java.util.List;

/**
 * The extra products (add-on services) bought with a reservation.
 */
public class ExtraProductInfo implements Serializable {
    /**
     * Java serialisation of this object succeeds only if the list set here is itself Serializable.
     */
    private List<AddSrvInfo> addSrvList;

    public List<AddSrvInfo> getAddSrvList() {
        return addSrvList;
    }

    public static class AddSrvInfo implements Serializable {
        private String addSrvNm;        // 상품명
        private String addSrvMrkEntNm;  // 공급 업체명
        private String reqQnty;         // 수량

        public String getAddSrvNm() {
            return addSrvNm;
        }

        public String getAddSrvMrkEntNm() {
            return addSrvMrkEntNm;
        }

        public String getReqQnty() {
            return reqQnty;
        }
    }
}
