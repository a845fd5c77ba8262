/*
 * Overrides RawResource.getSize to return a fixed number for each listed raw resource id. The
 * constructor stores the id in the inherited resourceId field. The switch cases need the R.raw ids
 * to be compile-time constants.
 */
package com.nortanor.kidsfractions.lite.model;

import com.nortanor.common.RawResource;
import com.nortanor.kidsfractions.lite.R;

public class ResourceSize extends RawResource {
	
	public ResourceSize(int resourceId) {
		this.resourceId = resourceId;
	}
	
	@Override
	public int getSize() {
		switch(resourceId) {
		case R.raw.denominator1: 		return 5323; 
		case R.raw.denominator2:		return 7466;
		case R.raw.denominator3: 		return 1453;
		case R.raw.denominator4: 		return 2216;
		case R.raw.denominator5: 		return 2386;
		case R.raw.denominator6: 		return 2287;
		case R.raw.denominator7: 		return 2671;
		case R.raw.denominator8: 		return 2264;
		case R.raw.denominator9: 		return 2364;
		case R.raw.denominator10: 		return 1950;
		
		case R.raw.numerator1: 			return 8605;
		case R.raw.numerator3: 			return 1206;
		case R.raw.numerator4: 			return 3019;
		case R.raw.numerator5: 			return 2128;
		case R.raw.numerator6: 			return 4487;
		case R.raw.numerator7: 			return 1997;
		
		case R.raw.unequalparts1:		return 3390;
		case R.raw.unequalparts2: 		return 4042;
		case R.raw.unequalparts3: 		return 2668;
		case R.raw.unequalparts4: 		return 1707;
		case R.raw.unequalparts5: 		return 2647;
		case R.raw.unequalparts6: 		return 2090;
		
		// Any id not listed here, including ids from other resource groups, yields 0.
		default: return 0;
		}
	}
}
