package com.dradatro.android.nutritionmyth;

import android.content.Context;

import com.dradatro.android.common.BaseApplication;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.nutritionmyth.util.NutritionMythUtlApp;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "",
	mailTo = "crashes@app-reports.example")
public class NutritionMythApplication extends DradatroBaseApplication
{
	/**
	 * Each call builds a new NutritionMythUtlApp; this class keeps no reference to it.
	 */
	@Override
	public BaseApplication createBaseApplication(Context context)
	{
		return new NutritionMythUtlApp();
	}
}
