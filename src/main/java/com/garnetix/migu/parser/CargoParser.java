/*
 * Reads two top-level arrays from a JSON response into a CargoResponse after the envelope fields:
 * integralAdvData goes into cargoAdvBeans and Detail into cargoBeans. Each array is optional, and
 * a missing one adds nothing.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.CargoADVBean;
import com.garnetix.migu.bean.CargoBean;
import com.garnetix.migu.bean.CargoResponse;

public class CargoParser extends BaseParser<CargoResponse> {

	@Override
	public CargoResponse parse(String paramString) {
		CargoResponse cr = new CargoResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, cr);
		JSONArray advja = jo.getJSONArray("integralAdvData");
		if(advja != null){
			if(advja.size() > 0){
				for(int i = 0; i < advja.size(); i++){
					JSONObject job = advja.getJSONObject(i);
					CargoADVBean bean = new CargoADVBean();
					// The entry's "id" key feeds setCargoADVId; every field is read as a string,
					// so absent keys become null.
					bean.setCargoADVId(job.getString("id"));
					bean.setAdvName(job.getString("advName"));
					bean.setAdvPic(job.getString("advPic"));
					bean.setAdvType(job.getString("advType"));
					bean.setAdvId(job.getString("advId"));
					bean.setClickUrl(job.getString("clickUrl"));
					bean.setChannelCate(job.getString("channelCate"));
					bean.setMediaCate(job.getString("mediaCate"));
					cr.cargoAdvBeans.add(bean);
				}
				
			}
		}
		// Detail is read as an array here, whereas some other parsers read it as an object.
		JSONArray cargoja = jo.getJSONArray("Detail");
		if(cargoja != null){
			if(cargoja.size() > 0){
				for(int i = 0; i < cargoja.size(); i++){
					JSONObject job = cargoja.getJSONObject(i);
					CargoBean cb = new CargoBean();
					cb.setCargoId(job.getString("id"));
					cb.setCost_name(job.getString("cost_name"));
					cb.setCost_desc(job.getString("cost_desc"));
					// integral and intime are kept as strings, not converted to numbers.
					cb.setIntegral(job.getString("integral"));
					cb.setImg_url(job.getString("img_url"));
					cb.setIntime(job.getString("intime"));
					cb.setIs_new(job.getString("is_new"));
					cr.cargoBeans.add(cb);
				}
				
			}
		}
		return cr;
	}

}
