package belvabex.he.remote868MHz;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import belvabex.he.remote868MHz.Persistance.AppPreferencesManager;

public class SetPrefsActivity extends AppCompatActivity implements
		ColorPickerDialogListener {

	private static final String TAG = SetPrefsActivity.class.getName();

	// Dialog IDs
	private final int DIALOG_ID_PET_1 = 0;
	private final int DIALOG_ID_PET_2 = 1;
	private final int DIALOG_ID_PET_3 = 2;
	private final int DIALOG_ID_PET_4 = 3;
	private final int DIALOG_ID_PET_5 = 4;
	private final int DIALOG_ID_PET_6 = 5;
	private final int DIALOG_ID_PET_7 = 6;
	private final int DIALOG_ID_PET_8 = 7;
	private final int DIALOG_ID_PET_9 = 8;

	// These hold the current selections done by user. These values
	// are saved if the user clicks on the 'SAVE' button
	private String pet1Color;
	/**
	 * Stays null until the user picks a colour in this session; GetColorFromPref then falls back
	 * to the stored preference.
	 */
	private String pet2Color;
	private String pet3Color;
	private String pet4Color;
	private String pet5Color;
	private String pet6Color;
	private String pet7Color;
	private String pet8Color;
	private String pet9Color;

	// This code gets called when the 'SAVE' button is clicked
	private View.OnClickListener onCommandButtonClick = new View.OnClickListener() {
		public void onClick(View view) {
			try {

				// Get name strings from user
				String strPet1Name = txtPet1.getText().toString().trim();
				String strPet2Name = txtPet2.getText().toString().trim();
				String strPet3Name = txtPet3.getText().toString().trim();
				String strPet4Name = txtPet4.getText().toString().trim();
				String strPet5Name = txtPet5.getText().toString().trim();
				String strPet6Name = txtPet6.getText().toString().trim();
				String strPet7Name = txtPet7.getText().toString().trim();
				String strPet8Name = txtPet8.getText().toString().trim();
				String strPet9Name = txtPet9.getText().toString().trim();

				// Check to see if user entered a name
				if (strPet1Name.equals("") || strPet2Name.equals("")
						|| strPet3Name.equals("") || strPet4Name.equals("")
						|| strPet5Name.equals("") || strPet6Name.equals("")
						|| strPet7Name.equals("") || strPet8Name.equals("")
						|| strPet9Name.equals("")) {
					Toast.makeText(SetPrefsActivity.this,
							"Pet Name cannot be empty. Enter a name.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Save the desired map preference
				int mapType = GetSelectedMap_MainMap();
				AppPreferencesManager.SetMapPreference(SetPrefsActivity.this,
						mapType);

				// Save the desired map preference for pet positions history
				int hisMapType = GetSelectedMap_HistoryMap();
				AppPreferencesManager.SetHistoryMapPreference(
						SetPrefsActivity.this, hisMapType);

				// Save user entered names
				AppPreferencesManager.SetPetName(SetPrefsActivity.this, 0,
						strPet1Name);
				AppPreferencesManager.SetPetName(SetPrefsActivity.this, 1,
						strPet2Name);
				AppPreferencesManager.SetPetName(SetPrefsActivity.this, 2,
						strPet3Name);
				AppPreferencesManager.SetPetName(SetPrefsActivity.this, 3,
						strPet4Name);
				AppPreferencesManager.SetPetName(SetPrefsActivity.this, 4,
						strPet5Name);
				AppPreferencesManager.SetPetName(SetPrefsActivity.this, 5,
						strPet6Name);
				AppPreferencesManager.SetPetName(SetPrefsActivity.this, 6,
						strPet7Name);
				AppPreferencesManager.SetPetName(SetPrefsActivity.this, 7,
						strPet8Name);
				AppPreferencesManager.SetPetName(SetPrefsActivity.this, 8,
						strPet9Name);

				// Save user entered colors
				AppPreferencesManager.SetPetColor(SetPrefsActivity.this,
						AppPreferencesManager.Key_Pet1Color, pet1Color);
				AppPreferencesManager.SetPetColor(SetPrefsActivity.this,
						AppPreferencesManager.Key_Pet2Color, pet2Color);
				AppPreferencesManager.SetPetColor(SetPrefsActivity.this,
						AppPreferencesManager.Key_Pet3Color, pet3Color);
				AppPreferencesManager.SetPetColor(SetPrefsActivity.this,
						AppPreferencesManager.Key_Pet4Color, pet4Color);
				AppPreferencesManager.SetPetColor(SetPrefsActivity.this,
						AppPreferencesManager.Key_Pet5Color, pet5Color);
				AppPreferencesManager.SetPetColor(SetPrefsActivity.this,
						AppPreferencesManager.Key_Pet6Color, pet6Color);
				AppPreferencesManager.SetPetColor(SetPrefsActivity.this,
						AppPreferencesManager.Key_Pet7Color, pet7Color);
				AppPreferencesManager.SetPetColor(SetPrefsActivity.this,
						AppPreferencesManager.Key_Pet8Color, pet8Color);
				AppPreferencesManager.SetPetColor(SetPrefsActivity.this,
						AppPreferencesManager.Key_Pet9Color, pet9Color);

				Toast.makeText(
						SetPrefsActivity.this,
						"Settings saved successfully. Press BACK to return.",
						Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
				Toast.makeText(SetPrefsActivity.this,
						"Error saving settings.", Toast.LENGTH_SHORT).show();
				Log.e(TAG, ex.toString());
			}
		}
	};

	EditText txtPet1;
	EditText txtPet2;
	EditText txtPet3;
	EditText txtPet4;
	EditText txtPet5;
	EditText txtPet6;
	EditText txtPet7;
	EditText txtPet8;
	EditText txtPet9;

	private View viewPetOne;
	private View viewPetTwo;
	private View viewPetThree;
	private View viewPetFour;
	private View viewPetFive;
	private View viewPetSix;
	private View viewPetSeven;
	private View viewPetEight;
	private View viewPetNine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.prefs_screen);

			// Set the Save button click event handler
			Button bttnSaveComm = (Button) findViewById(R.id.bttnSavePrefs);
			bttnSaveComm.setOnClickListener(onCommandButtonClick);

			// Listeners below read these fields, so every lookup must match an ID in prefs_screen
			// or the shared catch skips the rest of the setup.
			txtPet1 = (EditText) findViewById(R.id.txtPet1Name);
			txtPet2 = (EditText) findViewById(R.id.txtPet2Name);
			txtPet3 = (EditText) findViewById(R.id.txtPet3Name);
			txtPet4 = (EditText) findViewById(R.id.txtPet4Name);
			txtPet5 = (EditText) findViewById(R.id.txtPet5Name);
			txtPet6 = (EditText) findViewById(R.id.txtPet6Name);
			txtPet7 = (EditText) findViewById(R.id.txtPet7Name);
			txtPet8 = (EditText) findViewById(R.id.txtPet8Name);
			txtPet9 = (EditText) findViewById(R.id.txtPet9Name);

			viewPetOne = findViewById(R.id.viewPetOne);
			viewPetTwo = findViewById(R.id.viewPetTwo);
			viewPetThree = findViewById(R.id.viewPetThree);
			viewPetFour = findViewById(R.id.viewPetFour);
			viewPetFive = findViewById(R.id.viewPetFive);
			viewPetSix = findViewById(R.id.viewPetSix);
			viewPetSeven = findViewById(R.id.viewPetSeven);
			viewPetEight = findViewById(R.id.viewPetEight);
			viewPetNine = findViewById(R.id.viewPetNine);

			// Set the color select button click event handler
			viewPetOne.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					// A colour picked earlier in this session wins over the stored one, so
					// reopening the picker shows the unsaved choice.
					showColorPicker(DIALOG_ID_PET_1,
							GetColorFromPref(AppPreferencesManager.Key_Pet1Color, pet1Color));
				}
			});

			// Set the color select button click event handler
			viewPetTwo.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					showColorPicker(DIALOG_ID_PET_2,
							GetColorFromPref(AppPreferencesManager.Key_Pet2Color, pet2Color));
				}
			});

			// Set the color select button click event handler
			viewPetThree.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					showColorPicker(DIALOG_ID_PET_3,
							GetColorFromPref(AppPreferencesManager.Key_Pet3Color, pet3Color));
				}
			});

			// Set the color select button click event handler
			viewPetFour.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					showColorPicker(DIALOG_ID_PET_4,
							GetColorFromPref(AppPreferencesManager.Key_Pet4Color, pet4Color));
				}
			});

			// Set the color select button click event handler
			viewPetFive.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					showColorPicker(DIALOG_ID_PET_5,
							GetColorFromPref(AppPreferencesManager.Key_Pet5Color, pet5Color));
				}
			});

			// Set the color select button click event handler
			viewPetSix.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					showColorPicker(DIALOG_ID_PET_6,
							GetColorFromPref(AppPreferencesManager.Key_Pet6Color, pet6Color));
				}
			});

			// Set the color select button click event handler
			viewPetSeven.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					showColorPicker(DIALOG_ID_PET_7,
							GetColorFromPref(AppPreferencesManager.Key_Pet7Color, pet7Color));
				}
			});

			// Set the color select button click event handler
			viewPetEight.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					showColorPicker(DIALOG_ID_PET_8,
							GetColorFromPref(AppPreferencesManager.Key_Pet8Color, pet8Color));
				}
			});

			// Set the color select button click event handler
			viewPetNine.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					showColorPicker(DIALOG_ID_PET_9,
							GetColorFromPref(AppPreferencesManager.Key_Pet9Color, pet9Color));
				}
			});

			// Initialize the label colors
			setSelectedColorForPet(
					viewPetOne,
					AppPreferencesManager.GetPetColor(SetPrefsActivity.this,
							AppPreferencesManager.Key_Pet1Color));
			setSelectedColorForPet(
					viewPetTwo,
					AppPreferencesManager.GetPetColor(SetPrefsActivity.this,
							AppPreferencesManager.Key_Pet2Color));
			setSelectedColorForPet(
					viewPetThree,
					AppPreferencesManager.GetPetColor(SetPrefsActivity.this,
							AppPreferencesManager.Key_Pet3Color));
			setSelectedColorForPet(
					viewPetFour,
					AppPreferencesManager.GetPetColor(SetPrefsActivity.this,
							AppPreferencesManager.Key_Pet4Color));
			setSelectedColorForPet(
					viewPetFive,
					AppPreferencesManager.GetPetColor(SetPrefsActivity.this,
							AppPreferencesManager.Key_Pet5Color));
			setSelectedColorForPet(
					viewPetSix,
					AppPreferencesManager.GetPetColor(SetPrefsActivity.this,
							AppPreferencesManager.Key_Pet6Color));
			setSelectedColorForPet(
					viewPetSeven,
					AppPreferencesManager.GetPetColor(SetPrefsActivity.this,
							AppPreferencesManager.Key_Pet7Color));
			setSelectedColorForPet(
					viewPetEight,
					AppPreferencesManager.GetPetColor(SetPrefsActivity.this,
							AppPreferencesManager.Key_Pet8Color));
			setSelectedColorForPet(
					viewPetNine,
					AppPreferencesManager.GetPetColor(SetPrefsActivity.this,
							AppPreferencesManager.Key_Pet9Color));

			// Initialize the name textboxes with the names
			// from preferences file
			txtPet1.setText(AppPreferencesManager.GetPetName(0));
			txtPet2.setText(AppPreferencesManager.GetPetName(1));
			txtPet3.setText(AppPreferencesManager.GetPetName(2));
			txtPet4.setText(AppPreferencesManager.GetPetName(3));
			txtPet5.setText(AppPreferencesManager.GetPetName(4));
			txtPet6.setText(AppPreferencesManager.GetPetName(5));
			txtPet7.setText(AppPreferencesManager.GetPetName(6));
			txtPet8.setText(AppPreferencesManager.GetPetName(7));
			txtPet9.setText(AppPreferencesManager.GetPetName(8));

			// Initialize the main map radio button
			RadioButton rbMapType = (RadioButton) findViewById(GetRadioButtonIDMainMap());
			rbMapType.setChecked(true);

			// Initialize the main map radio button corresponding to
			// pets position history
			RadioButton rbMapHisType = (RadioButton) findViewById(GetRadioButtonIDHistoryMap());
			rbMapHisType.setChecked(true);
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
	}

	/**
	 * Returns the color for a pet, falling back to the saved preference color
	 * if no color was picked yet
	 * 
	 * @param preferenceKey
	 *            Key of the preference
	 * @param color
	 *            Currently picked color, may be null
	 * 
	 * @return Returns the color as an int
	 */
	private int GetColorFromPref(String preferenceKey, String color) {
		// Color.parseColor throws IllegalArgumentException if the stored or picked string is not a
		// colour it can parse.
		String strColor = color;
		if (strColor == null)
			strColor = AppPreferencesManager.GetPetColor(SetPrefsActivity.this,
					preferenceKey);

		return Color.parseColor(strColor);
	}

	/**
	 * Shows a color picker dialog so that user can pick a color for text label
	 * 
	 * @param dialogId
	 *            The dialog identifier
	 * @param curColor The current color
	 */
	private void showColorPicker(int dialogId, int curColor) {
		// The dialog ID is passed through to onColorSelected, which is how the result is tied to a
		// pet.
		ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_CUSTOM)
				.setAllowPresets(false).setDialogId(dialogId)
				.setColor(curColor).show(SetPrefsActivity.this);
	}

	/**
	 * Returns selected radio button ID corresponding to a main map type
	 */
	private int GetRadioButtonIDMainMap() throws Exception {
		// Get the radio button that should be set
		int radioButtonId;

		// Map types: 1 = normal, 2 = satellite, 3 = terrain, 4 = hybrid
		int mapType = AppPreferencesManager.GetMapPreference();
		// Codes must match those written by GetSelectedMap_MainMap: 1 normal, 2 satellite, 3
		// terrain, 4 hybrid.
		if (mapType == 4)
			radioButtonId = R.id.rHybridMap;
		else if (mapType == 1)
			radioButtonId = R.id.rNormalMap;
		else if (mapType == 2)
			radioButtonId = R.id.rSatelliteMap;
		else
			if (mapType == 3)
				radioButtonId = R.id.rTerrainMap;
			else
				throw new Exception("Saved Main Map Type is unknown!");

		return radioButtonId;
	}

	/**
	 * Returns selected radio button ID corresponding to a map type uesd for
	 * pets position history
	 */
	private int GetRadioButtonIDHistoryMap() throws Exception {
		// Get the radio button that should be set
		int radioButtonId;

		// Map types: 1 = normal, 2 = satellite, 3 = terrain, 4 = hybrid
		int mapType = AppPreferencesManager.GetHistoryMapPreference();
		if (mapType == 4)
			radioButtonId = R.id.rHisHybridMap;
		else if (mapType == 1)
			radioButtonId = R.id.rHisNormalMap;
		else if (mapType == 2)
			radioButtonId = R.id.rHisSatelliteMap;
		else
			if (mapType == 3)
				radioButtonId = R.id.rHisTerrainMap;
			else
				throw new Exception("Saved History Map Type is unknown!");

		return radioButtonId;
	}

	/**
	 * Returns selected map type for main map
	 */
	private int GetSelectedMap_MainMap() throws Exception {
		// Get the selected map type
		RadioGroup rgbMapsMain = (RadioGroup) findViewById(R.id.rgMapMain);
		// getCheckedRadioButtonId returns -1 when nothing is checked, which falls through to the
		// exception.
		int mapId = rgbMapsMain.getCheckedRadioButtonId();

		int mapType;
		// Reverse of GetRadioButtonIDMainMap; the two mappings must change together.
		if (mapId == R.id.rHybridMap)
			mapType = 4;
		else if (mapId == R.id.rNormalMap)
			mapType = 1;
		else if (mapId == R.id.rSatelliteMap)
			mapType = 2;
		else if (mapId == R.id.rTerrainMap)
			mapType = 3;
		else
			throw new Exception("Main map type is not selected.");

		return mapType;
	}

	/**
	 * Returns selected map type for map used for pet positions history
	 */
	private int GetSelectedMap_HistoryMap() throws Exception {
		// Get the selected map type
		RadioGroup rgbMapsHistory = (RadioGroup) findViewById(R.id.rgMapHistory);
		int mapId = rgbMapsHistory.getCheckedRadioButtonId();

		int mapType;
		// Same codes as the main map, so both stored values share one 1..4 range.
		if (mapId == R.id.rHisHybridMap)
			mapType = 4;
		else if (mapId == R.id.rHisNormalMap)
			mapType = 1;
		else if (mapId == R.id.rHisSatelliteMap)
			mapType = 2;
		else if (mapId == R.id.rHisTerrainMap)
			mapType = 3;
		else
			throw new Exception("History map type is not selected.");

		return mapType;
	}

	@Override
	public void onColorSelected(int dialogId, int color) {

		// IDs outside 0..8 are ignored, and no colour is recorded.
		switch (dialogId) {
		case DIALOG_ID_PET_1:
			pet1Color = getPickedColor(color);
			setSelectedColorForPet(viewPetOne, pet1Color);
			break;
		case DIALOG_ID_PET_2:
			pet2Color = getPickedColor(color);
			setSelectedColorForPet(viewPetTwo, pet2Color);
			break;
		case DIALOG_ID_PET_3:
			pet3Color = getPickedColor(color);
			setSelectedColorForPet(viewPetThree, pet3Color);
			break;
		case DIALOG_ID_PET_4:
			pet4Color = getPickedColor(color);
			setSelectedColorForPet(viewPetFour, pet4Color);
			break;
		case DIALOG_ID_PET_5:
			pet5Color = getPickedColor(color);
			setSelectedColorForPet(viewPetFive, pet5Color);
			break;
		case DIALOG_ID_PET_6:
			pet6Color = getPickedColor(color);
			setSelectedColorForPet(viewPetSix, pet6Color);
			break;
		case DIALOG_ID_PET_7:
			pet7Color = getPickedColor(color);
			setSelectedColorForPet(viewPetSeven, pet7Color);
			break;
		case DIALOG_ID_PET_8:
			pet8Color = getPickedColor(color);
			setSelectedColorForPet(viewPetEight, pet8Color);
			break;
		case DIALOG_ID_PET_9:
			pet9Color = getPickedColor(color);
			setSelectedColorForPet(viewPetNine, pet9Color);
			break;
		}
	}

	/**
	 * Required by ColorPickerDialogListener; cancelling the dialog leaves the pending colour
	 * unchanged.
	 */
	@Override
	public void onDialogDismissed(int dialogId) {
	}

	// Returns the color value in string format that user picked
	private String getPickedColor(int color) {
		// For 0xFF00FF00 this gives "#ff00ff00", which Color.parseColor reads as #AARRGGBB.
		return "#" + Integer.toHexString(color);
	}

	private void setSelectedColorForPet(View view, String color) {
		// Throws IllegalArgumentException for a string Color.parseColor cannot parse.
		view.setBackgroundColor(Color.parseColor(color));
	}

}
