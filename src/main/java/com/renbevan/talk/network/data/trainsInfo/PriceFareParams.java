/*
 * Collects request parameters as string key/value pairs in one map, which getParametersMap hands
 * out. Each setter builds a key from a field prefix and an optional suffix, then stores the value
 * there, replacing any earlier value under the same key.
 */
package com.renbevan.talk.network.data.trainsInfo;

import java.util.HashMap;
import java.util.Map;

public class PriceFareParams {
	/**
	 * Returned as the same map object, so changes a caller makes to it show up here and later
	 * setter calls show up for the caller.
	 */
	private Map<String, String> parametersMap = new HashMap<String, String>();

	public Map<String, String> getParametersMap() {
		return parametersMap;
	}

	/**
	 * Traced: index 0 or below gives the key "txtTrnClsfCd1", and any index above 0, such as 3,
	 * gives "txtTrnClsfCd1_1". The other five setters build their keys the same way, with their
	 * own prefixes.
	 */
	public void setTxtTrnClsfCd(int index, String txtTrnClsfCd) {
		StringBuilder key = new StringBuilder();
		key.append("txtTrnClsfCd").append(1);
		if(index>0){
			key.append("_").append(1);
		}
		parametersMap.put(key.toString(), txtTrnClsfCd);
	}

	public void setTxtDptRsStnCd(int index, String dptRsStnCd) {
		StringBuilder key = new StringBuilder();
		key.append("txtDptRsStnCd").append(1);
		if(index>0){
			key.append("_").append(1);
		}
		parametersMap.put(key.toString(), dptRsStnCd);
	}

	public void setTxtArvRsStnCd(int index, String arvRsStnCd) {
		StringBuilder key = new StringBuilder();
		key.append("txtArvRsStnCd").append(1);
		if(index>0){
			key.append("_").append(1);
		}
		parametersMap.put(key.toString(), arvRsStnCd);
	}

	public void setTxtRunDt(int index, String runDt) {
		StringBuilder key = new StringBuilder();
		key.append("txtRunDt").append(1);
		if(index>0){
			key.append("_").append(1);
		}
		parametersMap.put(key.toString(), runDt);
	}

	public void setTxtTrnNo(int index, String trnNo) {
		StringBuilder key = new StringBuilder();
		key.append("txtTrnNo").append(1);
		if(index>0){
			key.append("_").append(1);
		}
		parametersMap.put(key.toString(), trnNo);
	}

	public void setTxtTrnGpCd(int index, String trnGpCd) {
		StringBuilder key = new StringBuilder();
		key.append("txtTrnGpCd").append(1);
		if(index>0){
			key.append("_").append(1);
		}
		parametersMap.put(key.toString(), trnGpCd);
	}
}
