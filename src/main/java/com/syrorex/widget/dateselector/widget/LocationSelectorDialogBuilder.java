package com.syrorex.widget.dateselector.widget;

/** Province/city picker; only its save callback is used, by PersonInfoFragment. */
public class LocationSelectorDialogBuilder {

	/**
	 * Receives the chosen place's text with its province and city ids.
	 */
	public interface OnSaveLocationLister {
		void onSaveLocation(String location, String provinceId, String cityId);
	}
}
