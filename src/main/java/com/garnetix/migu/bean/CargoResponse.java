/*
 * Response holding two lists that start empty, so callers can add to them without null checks; it
 * declares no serialVersionUID of its own.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class CargoResponse extends BaseResponse {
	public List<CargoBean> cargoBeans = new ArrayList<CargoBean>();
	public List<CargoADVBean> cargoAdvBeans = new ArrayList<CargoADVBean>();
}
