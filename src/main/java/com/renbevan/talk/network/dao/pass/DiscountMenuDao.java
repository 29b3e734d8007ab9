/*
 * Fetches the discount pass menus using only the device, version and key from the plain base
 * request. It parses the reply into DiscountMenuResponse, whose menus each nest a PassMainInfo
 * with period and age lists.
 */
package com.renbevan.talk.network.dao.pass;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

import java.util.List;

/**
 * The discount pass menus. One menu (DiscountMenu, as JSON) is what the pass booking screen
 * starts with: its title, the agreement to accept, its type and the pass: kind, whether a benefit
 * station must be chosen, its periods and its age bands.
 */
public class DiscountMenuDao extends BaseDao {

    /**
     * menu_list is filled only by parsing; it is null when the reply has no such key, and
     * otherwise in server order.
     */
    public static class DiscountMenuResponse extends BaseResponse {
        private List<DiscountMenu> menu_list;

        public List<DiscountMenu> getMenu_list() {
            return menu_list;
        }
    }

    public static class DiscountMenu {
        private String title;
        private String agree;
        private String type;
        /**
         * A nested object, so parsing builds it from a JSON object under the key passData, not
         * from a string.
         */
        private PassMainInfo passData;

        public String getTitle() {
            return title;
        }

        public String getAgree() {
            return agree;
        }

        public String getType() {
            return type;
        }

        public PassMainInfo getPassData() {
            return passData;
        }
    }

    public static class PassMainInfo {
        private List<PassPeriodInfo> pass_periodinfo;
        private List<PassAgeInfo> pass_ageinfo;
        private String h_cmtr_knd_cd;
        private String h_select_station;

        public List<PassPeriodInfo> getPass_periodinfo() {
            return pass_periodinfo;
        }

        public List<PassAgeInfo> getPass_ageinfo() {
            return pass_ageinfo;
        }

        public String getH_cmtr_knd_cd() {
            return h_cmtr_knd_cd;
        }

        /**
         * "Y" when a benefit station must be chosen.
         */
        public String getH_select_station() {
            return h_select_station;
        }
    }

    /**
     * One period choice: the code and its h_comn_cd_nm label, both Strings.
     */
    public static class PassPeriodInfo {
        private String h_cmtr_utl_trm_cd;
        private String h_comn_cd_nm;

        public String getH_cmtr_utl_trm_cd() {
            return h_cmtr_utl_trm_cd;
        }

        public String getH_comn_cd_nm() {
            return h_comn_cd_nm;
        }
    }

    /**
     * One age band. h_min_age and h_max_age are Strings, so a caller matching an age against them
     * must parse them first.
     */
    public static class PassAgeInfo {
        private String h_min_age;
        private String h_max_age;
        private String h_cmtr_utl_age_cd;
        private String h_comn_cd_nm;

        public String getH_min_age() {
            return h_min_age;
        }

        public String getH_max_age() {
            return h_max_age;
        }

        public String getH_cmtr_utl_age_cd() {
            return h_cmtr_utl_age_cd;
        }

        public String getH_comn_cd_nm() {
            return h_comn_cd_nm;
        }
    }

    /**
     * Uses the base getRequest without a cast, so any BaseRequest works, and no pass fields are
     * sent.
     */
    @Override
    public BaseResponse executeDao() {
        BaseRequest request = getRequest();
        return getRestAdapterBuilder().build().create(PassService.class).discountMenu(request.getDevice(), request.getVersion(), request.getKey());
    }

    /**
     * The cast succeeds only if the held response is a DiscountMenuResponse.
     */
    @Override
    public DiscountMenuResponse getResponse() {
        return (DiscountMenuResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_discount_menu;
    }
}
