package com.dradatro.android.nutritionmyth;

import android.content.Context;

import com.dradatro.android.common.BaseApplication;
import com.dradatro.android.common.util.DradatroBaseApplication;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "",
	mailTo = "crashes@app-reports.example")
public class NutritionMythApplication extends DradatroBaseApplication
{
	/**
	 * Each call builds a new util.NutritionMythApplication; this class keeps no reference to it.
	 */
	@Override
	public BaseApplication createBaseApplication(Context context)
	{
		return new com.dradatro.android.nutritionmyth.util.NutritionMythApplication();
	}
}
