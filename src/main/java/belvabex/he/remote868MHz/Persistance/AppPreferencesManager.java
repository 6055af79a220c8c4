/*
 * Keeps the user's map types and nine pet names in static fields that mirror the app's default
 * shared preferences, and reads and writes pet colours directly from those preferences.
 * LoadPreferences fills the cached fields from storage, using localized string resources as the
 * name defaults. It must run before the getters, because they only return the cached fields. The
 * setters update the cache and storage together, so both agree within one process. Pet names take
 * a zero-based index, while GetPetColorByPetNumber takes a one-based pet number.
 */
package belvabex.he.remote868MHz.Persistance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import belvabex.he.remote868MHz.R;

public class AppPreferencesManager
{


	 /**
	  * Fallback when no map type is stored, for the main and the history map alike.
	  */
	 static  final  int     Default_MapType   = 1;
	 
	 static  final  String  Key_MapType       = "MapType" ;
	 static         String Default_LanguageName = "English";
	 static final String Key_LanguageName = "LanguageName";

	/**
	 * These name defaults start empty and are replaced from string resources in LoadPreferences. A
	 * missing stored name falls back to the localized name only after that call.
	 */
	static String Default_Pet1Name  ="";
	static final String Key_Pet1Name = "Pet1Name";
	static String Default_Pet2Name  ="";
	static final String Key_Pet2Name = "Pet2Name";
	static String Default_Pet3Name  ="";
	static final String Key_Pet3Name = "Pet3Name";
	static String Default_Pet4Name  ="";
	static final String Key_Pet4Name = "Pet4Name";
	static String Default_Pet5Name  ="";
	static final String Key_Pet5Name = "Pet5Name";
	static String Default_Pet6Name  ="";
	static final String Key_Pet6Name = "Pet6Name";
	static String Default_Pet7Name  ="";
	static final String Key_Pet7Name = "Pet7Name";
	static String Default_Pet8Name  ="";
	static final String Key_Pet8Name = "Pet8Name";
	static String Default_Pet9Name  ="";
	static final String Key_Pet9Name = "Pet9Name";

	/**
	 * The colour keys are what callers pass to SetPetColor and GetPetColor. The empty colour
	 * defaults here are not the fallbacks that GetPetColor uses.
	 */
	public static final String Key_Pet1Color = "Key_Pet1Color";
	public static final String Default_Color_PET1 = "";
	public static final String Key_Pet2Color = "Key_Pet2Color";
	public static final String Default_Color_PET2 = "";
	public static final String Key_Pet3Color = "Key_Pet3Color";
	public static final String Default_Color_PET3 = "";
	public static final String Key_Pet4Color = "Key_Pet4Color";
	public static final String Default_Color_PET4 = "";
	public static final String Key_Pet5Color = "Key_Pet5Color";
	public static final String Default_Color_PET5 = "";
	public static final String Key_Pet6Color = "Key_Pet6Color";
	public static final String Default_Color_PET6 = "";
	public static final String Key_Pet7Color = "Key_Pet7Color";
	public static final String Default_Color_PET7 = "";
	public static final String Key_Pet8Color = "Key_Pet8Color";
	public static final String Default_Color_PET8 = "";
	public static final String Key_Pet9Color = "Key_Pet9Color";
	public static final String Default_Color_PET9 = "";

	/**
	 * The cached names stay null until LoadPreferences or SetPetName sets them.
	 */
	static String  Value_Pet1Name    ;
	static String  Value_Pet2Name    ;
	static String  Value_Pet3Name    ;
	static String  Value_Pet4Name    ;
	static String  Value_Pet5Name    ;
	static String  Value_Pet6Name    ;
	static String  Value_Pet7Name    ;
	static String  Value_Pet8Name    ;
	static String  Value_Pet9Name    ;

	static String Value_LanguageName;

	/**
	 * Holds 0 until LoadPreferences or SetMapPreference sets it.
	 */
	static int    Value_MapType      ;


/*History Tap */
	static final String Key_HistoryMapType       = "HistoryMapType" ;
	static int    Value_HistoryMapType      ;
	
	/*Return the preference form*/
	public static int GetMapPreference()
	{
		return Value_MapType;
	}
	
	public static int GetHistoryMapPreference()
	{
		return Value_HistoryMapType;
	}
	
	public static String GetPetName(int index)
	{
		// An index outside 0 to 8 gives an empty string rather than an exception. A valid index
		// used before LoadPreferences gives null.
		if (index<0||index>=9)
			return "";
		else
		{
			if(index==0)
			{
				return Value_Pet1Name;
			}else
			if(index==1)
			{
				return Value_Pet2Name;
			}else
			if(index==2)
			{
				return Value_Pet3Name;
			}else
			if(index==3)
			{
				return Value_Pet4Name;
			}else
			if(index==4)
			{
				return Value_Pet5Name;
			}else
			if(index==5)
			{
				return Value_Pet6Name;
			}else
			if(index==6)
			{
				return Value_Pet7Name;
			}else
			if(index==7)
			{
				return Value_Pet8Name;
			}else
			if(index==8)
			{
				return Value_Pet9Name;
			}else
			{
				return "";
			}

		}
	}


	/**
	 * Updates the cache first, then writes with commit(), which blocks until the value is saved.
	 * The activity serves only as the context for the preferences.
	 */
	public static void SetMapPreference(Activity activity, int mapType )
	{
		 SharedPreferences prefs     = PreferenceManager.getDefaultSharedPreferences(activity);
		 
		 SharedPreferences.Editor prefsEditor = prefs .edit();
		 
		 Value_MapType = mapType;
		 
		 prefsEditor.putInt(Key_MapType, Value_MapType);
		 
		 prefsEditor.commit();
	}


	
	public static void SetHistoryMapPreference(Activity activity, int mapType )
	{
		 SharedPreferences prefs     = PreferenceManager.getDefaultSharedPreferences(activity);
		 
		 SharedPreferences.Editor prefsEditor = prefs .edit();
		 
		 Value_HistoryMapType = mapType;
		 
		 prefsEditor.putInt(Key_HistoryMapType, Value_HistoryMapType);
		 
		 prefsEditor.commit();
	}
	
	
	/**
	 * The index is zero-based, as in GetPetName. An index outside 0 to 8 changes no field and
	 * commits an empty edit, so nothing visible happens.
	 */
	public static void SetPetName(Activity activity, int index,String name)
	{
		SharedPreferences prefs     = PreferenceManager.getDefaultSharedPreferences(activity);
		 
		 SharedPreferences.Editor prefsEditor = prefs .edit();
		 
		 if (index==0) {
			 Value_Pet1Name = name;
			 prefsEditor.putString(Key_Pet1Name, Value_Pet1Name);
		 }
			if (index==1){
				Value_Pet2Name = name;
				prefsEditor.putString(Key_Pet2Name, Value_Pet2Name);
			}
			if (index==2) {
				Value_Pet3Name = name;
				prefsEditor.putString(Key_Pet3Name, Value_Pet3Name);
			}
			if (index==3) {
				Value_Pet4Name = name;
				prefsEditor.putString(Key_Pet4Name, Value_Pet4Name);
			}
			if (index==4) {
				Value_Pet5Name = name;
				prefsEditor.putString(Key_Pet5Name, Value_Pet5Name);
			}
			if (index==5) {
				Value_Pet6Name = name;
				prefsEditor.putString(Key_Pet6Name, Value_Pet6Name);
			}
			if (index==6) {
				Value_Pet7Name = name;
				prefsEditor.putString(Key_Pet7Name, Value_Pet7Name);
			}
			if (index==7) {
				Value_Pet8Name = name;
				prefsEditor.putString(Key_Pet8Name, Value_Pet8Name);
			}
			if (index==8){
				Value_Pet9Name = name;
				prefsEditor.putString(Key_Pet9Name, Value_Pet9Name);
			}

		 prefsEditor.commit();
	}

	/**
	 * colorKey is taken as given. A null colour (none picked) keeps what is stored. apply() writes
	 * in the background, so readers in this process see the value at once but it may not be on
	 * disk yet.
	 */
	public static void SetPetColor(Activity activity, String colorKey, String strColor)
	{
		if (strColor == null)
			return;

		SharedPreferences prefs     = PreferenceManager.getDefaultSharedPreferences(activity);

		SharedPreferences.Editor prefsEditor = prefs .edit();

		prefsEditor.putString(colorKey, strColor);
		prefsEditor.apply();
	}

	/**
	 * Falls back to a fixed default for each of the nine pet keys, and to one general default for
	 * any other key. A null colorKey throws NullPointerException from the string switch.
	 */
	public static String GetPetColor(Context context, String colorKey)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String strDefHex = "#9e9e9e";
		switch (colorKey) {
			case Key_Pet1Color:
				strDefHex = "#f44336";
				break;
			case Key_Pet2Color:
				strDefHex = "#9c27b0";
				break;
			case Key_Pet3Color:
				strDefHex = "#2196f3";
				break;
			case Key_Pet4Color:
				strDefHex = "#e91e63";
				break;
			case Key_Pet5Color:
				strDefHex = "#009688";
				break;
			case Key_Pet6Color:
				strDefHex = "#3f51b5";
				break;
			case Key_Pet7Color:
				strDefHex = "#4caf50";
				break;
			case Key_Pet8Color:
				strDefHex = "#ffeb3b";
				break;
			case Key_Pet9Color:
				strDefHex = "#795548";
				break;
		}

		// The default applies only when nothing is stored under the key. Once SetPetColor saves a
		// value, the fixed default no longer shows.
		return prefs.getString(colorKey, strDefHex);
	}

	/**
	 * petNumber is one-based: 1 maps to Key_Pet1Color, unlike the zero-based index of GetPetName.
	 * A number outside 1 to 9 leaves a key that no case matches, so the result is whatever is
	 * stored under that key, or else the general default.
	 */
	public static String GetPetColorByPetNumber(Context context, int petNumber)
	{
		String petColor = "";
		switch (petNumber) {
			case 1:
				petColor = Key_Pet1Color;
				break;
			case 2:
				petColor = Key_Pet2Color;
				break;
			case 3:
				petColor = Key_Pet3Color;
				break;
			case 4:
				petColor = Key_Pet4Color;
				break;
			case 5:
				petColor = Key_Pet5Color;
				break;
			case 6:
				petColor = Key_Pet6Color;
				break;
			case 7:
				petColor = Key_Pet7Color;
				break;
			case 8:
				petColor = Key_Pet8Color;
				break;
			case 9:
				petColor = Key_Pet9Color;
				break;
		}

		return AppPreferencesManager.GetPetColor(context, petColor);
	}


	/*Load the preference form*/
	public static void LoadPreferences(Activity activity)
	{

		// The name defaults are read from string resources on each call, so they follow the
		// current app language.
		Default_Pet1Name=activity.getResources()
		.getString(R.string.pet1);
		Default_Pet2Name=activity.getResources()
				.getString(R.string.pet2);
		Default_Pet3Name=activity.getResources()
				.getString(R.string.pet3);
		Default_Pet4Name=activity.getResources()
				.getString(R.string.pet4);
		Default_Pet5Name=activity.getResources()
				.getString(R.string.pet5);
		Default_Pet6Name=activity.getResources()
				.getString(R.string.pet6);
		Default_Pet7Name=activity.getResources()
				.getString(R.string.pet7);
		Default_Pet8Name=activity.getResources()
				.getString(R.string.pet8);
		Default_Pet9Name=activity.getResources()
				.getString(R.string.pet9);

		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		 
		 // Missing values take their defaults, and nothing is written back. A later load therefore
		 // gives the same defaults until a setter stores a value.
		 Value_MapType = prefs.getInt(Key_MapType, Default_MapType);
		 
		 Value_HistoryMapType = prefs.getInt(Key_HistoryMapType, Default_MapType);
		 
		 Value_Pet1Name    =prefs.getString(Key_Pet1Name, Default_Pet1Name);
		 Value_Pet2Name    =prefs.getString(Key_Pet2Name, Default_Pet2Name);
		 Value_Pet3Name    =prefs.getString(Key_Pet3Name, Default_Pet3Name);
		 Value_Pet4Name    =prefs.getString(Key_Pet4Name, Default_Pet4Name);
		 Value_Pet5Name    =prefs.getString(Key_Pet5Name, Default_Pet5Name);
		 Value_Pet6Name    =prefs.getString(Key_Pet6Name, Default_Pet6Name);
		 Value_Pet7Name    =prefs.getString(Key_Pet7Name, Default_Pet7Name);
		 Value_Pet8Name    =prefs.getString(Key_Pet8Name, Default_Pet8Name);
		 Value_Pet9Name    =prefs.getString(Key_Pet9Name, Default_Pet9Name);

	}
	

}
