/*
 * Lets the user frame, filter, caption and save a photo. onCreate reads frame lock flags and
 * writes effect settings, loads fonts, and wires the toolbar buttons to the frames row, the
 * effects row, the caption dialog, the camera-or-gallery dialog and saving. The photo comes from
 * FrameListFragment.previewBitmap, the camera or the gallery into sourceBitmap. EffectTask turns
 * it into resultBitmap off the UI thread, and the caption becomes a bitmap inside a StickerView on
 * canvasLayout. saveImage captures canvasLayout as a JPEG and hands it to the media scanner, then
 * opens FinalScreenActivity, sometimes after an interstitial. Locked frames are unlocked by a
 * rewarded video whose callback updates both the preferences and AppLists.lockStates.
 */
package com.midevex.snowphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.midevex.snowphotoframes.colorpicker.ColorAdapter;
import com.midevex.snowphotoframes.colorpicker.ColorPickerDialog;
import com.midevex.snowphotoframes.util.AdHelper;
import com.midevex.snowphotoframes.util.AppLists;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps all editor state in fields. The handlers registered in onCreate set sourceBitmap,
 * textColor and currentTypeface, and the effect task and caption rendering read them.
 */
public class EditingActivity extends Activity {

    public static boolean selectionFlag;
    /**
     * Set to this activity in onCreate and cleared in onDestroy only if it still points here. The
     * static dialog builder, launchCamera, the gallery dialog and ColorAdapter use it as their
     * context, so they need a live EditingActivity.
     */
    public static Context appContext;
    public static LinearLayout topLayout;
    /**
     * Last caption bitmap built by the caption dialog's OK button. Each OK replaces it, together
     * with the sticker made from it.
     */
    public static Bitmap textBitmap;
    /**
     * Static so the OK and cancel listeners can close it. Each showTextDialog call builds a new
     * dialog and overwrites this field.
     */
    static Dialog textDialog;
    /**
     * Display size in pixels, read in onCreate. The dialogs, spinners, buttons and effect cells
     * size themselves as fractions of these two values.
     */
    static int screenWidth;
    static int screenHeight;

    ImageView previewImage;
    ImageView frameThumb;
    ImageView thumbView;
    EditText textInput;
    Spinner fontSpinner;
    Spinner styleSpinner;
    TextView textPreview;
    ImageView okButton;
    ImageView cancelButton;

    int shadowRadius;
    String appFolderPath;
    /**
     * Absolute path of the last saved JPEG. It is set only after saveBitmap and the scanner
     * broadcast both succeed, and openFinalScreen forwards it.
     */
    String savedImagePath;

    /**
     * Image being edited. Every effect starts from it, so effects replace one another rather than
     * stacking, while resultBitmap holds the output last shown in the preview.
     */
    Bitmap sourceBitmap;
    Bitmap resultBitmap;
    /**
     * Position tapped in the effects row. EffectTask reads it on its background thread to pick the
     * switch case.
     */
    int effectIndex;

    /**
     * Used twice: onCreate points it at the app folder, then each saveImage points it at the new
     * JPEG.
     */
    File outputFile;
    /**
     * Caption font. The font spinner sets it, and the style listener combines it with the chosen
     * style on the preview.
     */
    Typeface currentTypeface;
    Typeface fontBeyondWonderland;
    Typeface fontBrushScript;
    Typeface fontFancyPants;
    Typeface fontFiddums;
    Typeface fontFortunaschwein;
    Typeface fontFundr;
    Typeface fontHobo;
    Typeface fontHotPizza;
    Typeface fontMicross;
    Typeface fontNuevaBold;
    Typeface fontNuevaBoldCond;
    Typeface fontNuevaBoldCondItalic;
    Typeface fontNuevaCond;
    Typeface fontNuevaCondItalic;
    Typeface fontNuevaItalic;
    Typeface fontRoadRage;
    Typeface fontScratchX;
    Typeface fontSegoe;
    Typeface fontSegoeBold;

    Button exitButton;
    Button cancelExitButton;
    TextView dialogTitle;

    /**
     * File URI of frame.jpg, set by startCamera. launchCamera passes it as is below Android N and
     * converts its path through FileProvider from N on.
     */
    Uri cameraUri;

    ThumbnailAdapter effectAdapter;
    ImageEffects imageEffects;
    ThumbnailAdapter frameAdapter;
    File appFolder;
    int frameIndex;
    TextView userImageText;
    /**
     * Connection check taken once in onCreate. It decides whether saving may show an interstitial
     * and whether a locked frame may request a rewarded video.
     */
    boolean adsEnabled;
    AdHelper connectionHelper;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * One entry per frame, in frameResIds order, holding the resource and the lock flag read from
     * preferences. It is handed to the frames adapter.
     */
    ArrayList<FrameData> frameItems;
    AdHelper adHelper;
    boolean adsAvailable;
    /**
     * Frame positions that can be locked, copied from AppLists.lockedFrameIndices. The order of
     * this list decides which preference key each locked frame uses.
     */
    ArrayList<Integer> lockedPositions;
    /**
     * Font spinner labels. Every entry is the same text, so rows differ only by the typeface
     * FontAdapter gives each position.
     */
    String[] fontLabels;
    /**
     * Style spinner labels. The style listener's position checks rely on this order.
     */
    ArrayList<String> styleNames;
    Boolean honeycombOrLater;
    StickerView stickerView;
    String typedText;
    int sdkVersion;
    Dialog exitDialog;
    RecyclerView colorRecycler;
    ColorAdapter colorAdapter;
    LinearLayout galleryOption;
    LinearLayout cameraOption;
    LinearLayout textLinear;
    RecyclerView framesList;
    RecyclerView effectsList;
    RelativeLayout textRelative;
    RelativeLayout canvasLayout;
    RelativeLayout bottomLayout;
    RelativeLayout textPanel;
    SharedPreferences settings;
    ImageView galleryButton;
    ImageView framesButton;
    ImageView effectsButton;
    ImageView textButton;
    ImageView saveButton;
    /**
     * Set true once the interstitial shown after a save has been closed.
     */
    boolean adFinished = false;
    boolean pendingFlag = false;
    /**
     * Swatches for the caption color row. Position 0 never reaches Color.parseColor, because the
     * row's click handler sends it to the custom picker. The other entries must stay valid color
     * strings.
     */
    String[] colorCodes = {"", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3", "#ef5a24", "#f5911e", "#000000", "#333333", "#65b200"};
    /**
     * Caption color. The swatches and the picker update it, and createTextBitmap receives it when
     * OK is pressed.
     */
    int textColor = Color.BLACK;
    /**
     * Shadow offset in pixels for the caption. With 80-pixel text, a 1-pixel offset stays inside
     * the padding that createTextBitmap adds.
     */
    int shadowDx = 1;
    int shadowDy = 1;
    /**
     * Indexes into this array are shared with AppLists.lockStates, AppLists.lockedFrameIndices
     * and AppLists.selectedPosition. Reordering it changes which frames are locked.
     */
    int[] frameResIds = {
            R.drawable.frame01,
            R.drawable.frame02,
            R.drawable.frame03,
            R.drawable.frame04,
            R.drawable.frame05,
            R.drawable.frame06,
            R.drawable.frame07,
            R.drawable.frame08,
            R.drawable.frame09,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12,
            R.drawable.frame13,
            R.drawable.frame14,
            R.drawable.frame15,
            R.drawable.frame16,
            R.drawable.frame17,
            R.drawable.frame18,
            R.drawable.frame19,
            R.drawable.frame20,
            R.drawable.frame21,
            R.drawable.frame22,
            R.drawable.frame23,
            R.drawable.frame24,
            R.drawable.frame25,
            R.drawable.frame26
    };
    /**
     * Thumbnails for the effects row. Position k here is case k of EffectTask.applyEffect, so the
     * 15 entries match cases 0 to 14, and a new thumbnail needs a matching case.
     */
    int[] effectResIds = {
            R.drawable.original, R.drawable.effects19, R.drawable.effects16, R.drawable.effects17, R.drawable.effects18, R.drawable.effects06, R.drawable.effects08, R.drawable.effects11, R.drawable.effects12, R.drawable.effects13, R.drawable.effects14, R.drawable.effects15, R.drawable.effects20, R.drawable.effects01, R.drawable.effects02
    };
    /**
     * Last swatch color. The swatch handler copies it into textColor, and only textColor is used
     * for rendering.
     */
    int selectedColor = Color.BLACK;
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick. The two
     * must stay different.
     */
    int cameraRequestCode = 12;
    int galleryRequestCode = 35;
    int defaultSize = 90;

    /**
     * Cursor into AppLists.lockPreferenceKeys while onCreate builds frameItems. It starts at 0 for
     * each new activity.
     */
    int prefIndex = 0;

    /**
     * Rewarded video used to unlock frames. It is created in onCreate and is paused and destroyed
     * along with the activity.
     */
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    /**
     * Spinner shown from a locked-frame tap until the rewarded video either loads or fails to
     * load.
     */
    private ProgressDialog loadingDialog;
    int clickPosition = 0;

    /**
     * Shown when a locked frame is tapped while offline. Both buttons only dismiss it. It builds
     * on appContext, so it needs the editor to be alive. On Lollipop and later it uses the
     * platform Material alert theme.
     */
    public static void showNoInternetDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(appContext, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(appContext);
        }
        builder.setMessage("Sorry No Internet Connection please try again later.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create();
        builder.show();
    }

    /**
     * Throws when the file is missing. It then asks the media scanner to index the file, which
     * gives the image its one entry in the gallery.
     */
    public static void saveToGallery(Context context, File file) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("bmp should not be null");
        }

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

    }

    /**
     * Adds a row for an existing JPEG path to the external images table. It writes the raw _data
     * path, the current time in milliseconds as the date taken, and the JPEG MIME type, and leaves
     * the file itself untouched.
     */
    public static void insertIntoMediaStore(String str, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("mime_type", "image/jpeg");
        contentValues.put("_data", str);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Points the static FrameListFragment.imageFile at frame.jpg in the external storage root.
     * onActivityResult, deleteTempFile and deleteFrameFile then all address the file the camera
     * writes.
     */
    private void startCamera() {
        File file = new File(Environment.getExternalStorageDirectory() + java.io.File.separator);
        FrameListFragment.imageFile = new File(file, "frame.jpg");
        Log.e("Info", "file Path==>" + FrameListFragment.imageFile.getAbsolutePath());
        cameraUri = Uri.fromFile(FrameListFragment.imageFile);
        launchCamera();
    }

    /**
     * Opens at the current caption color. Both callbacks write textColor and recolor the preview,
     * so the preview follows the picker as it changes, and the last value reported is the one OK
     * uses.
     */
    private void openColorPicker() {
        ColorPickerDialog filledPickerDialog;
        filledPickerDialog = new ColorPickerDialog(this, this.textColor, new ColorPickerDialog.ColorPickerCallback() {
            @Override
            public void onColorChanged(int i) {
                EditingActivity.this.textColor = i;
                EditingActivity.this.textPreview.setTextColor(EditingActivity.this.textColor);
            }

            @Override
            public void onColorSelected(int i, Boolean bool) {
                EditingActivity.this.textColor = i;
                EditingActivity.this.textPreview.setTextColor(EditingActivity.this.textColor);
            }
        });
        filledPickerDialog.show();
    }


    /**
     * Builds a new caption dialog on every call. The panel is three quarters of the screen wide
     * and half of it high, so 810 by 960 pixels on a 1080 by 1920 screen. The spinners restore
     * their last positions from the PROJECT_NAME preferences, and the text box and swatches update
     * textPreview live. OK renders the preview's text, color and typeface into textBitmap and puts
     * it on canvasLayout as a new StickerView.
     */
    private void showTextDialog() {
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.newtext_dialoge);
        // Not cancelable, so only the OK and cancel buttons close it, and both put the text
        // button's normal icon back.
        textDialog.setCancelable(false);

        this.textLinear = (LinearLayout) textDialog.findViewById(R.id.textlinear);
        LinearLayout.LayoutParams textLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLinearParams.setMargins(3, 3, 3, 3);
        textLinearParams.width = (screenWidth / 4) * 3;
        textLinearParams.height = (screenHeight / 4) * 2;
        textLinearParams.gravity = Gravity.CENTER;
        this.textLinear.setLayoutParams(textLinearParams);

        this.textRelative = (RelativeLayout) textDialog.findViewById(R.id.textrelative);
        // The preview box is half the screen wide and an eighth of it high, 540 by 240 on a 1080
        // by 1920 screen.
        this.textRelative.getLayoutParams().width = screenWidth / 2;
        this.textRelative.getLayoutParams().height = screenHeight / 8;
        this.textPreview = (TextView) textDialog.findViewById(R.id.colortext);
        this.textPanel = (RelativeLayout) textDialog.findViewById(R.id.relativelayout2);
        this.textInput = (EditText) textDialog.findViewById(R.id.name);
        // Starts with the default caption and the cursor placed after it, so typing appends to the
        // text instead of replacing it.
        this.textInput.setText("Frost Labs");
        EditText editText = this.textInput;
        editText.setSelection(editText.getText().length());
        this.fontSpinner = (Spinner) textDialog.findViewById(R.id.spinner1);
        this.styleSpinner = (Spinner) textDialog.findViewById(R.id.spinner2);

        fontLabels = new String[]{"Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs",
                "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs", "Frost Labs"};
        this.colorRecycler = (RecyclerView) textDialog.findViewById(R.id.colorrecyclerview);
        // ColorAdapter receives the static appContext and the screen size to lay out the swatches.
        this.colorAdapter = new ColorAdapter(EditingActivity.appContext, this.colorCodes, screenHeight, screenWidth);
        this.colorRecycler.setAdapter(this.colorAdapter);
        this.colorRecycler.setHasFixedSize(true);
        // A grid with a single horizontal row, so the swatches scroll sideways.
        this.colorRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        colorRecycler.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), colorRecycler,
                new RecyclerClickListener.ItemClickCallback() {
                    @Override
                    public void onItemLongClick(View v, int i) {
                    }

                    @Override
                    public void onItemClick(View view, final int position) {
                        // the first entry opens the custom color picker
                        if (position > 0) {
                            String colorCode = EditingActivity.this.colorCodes[position];
                            selectedColor = Color.parseColor(colorCode);
                            // The swatch sets both selectedColor and textColor, and
                            // createTextBitmap reads textColor.
                            EditingActivity.this.textColor = EditingActivity.this.selectedColor;
                            EditingActivity.this.textPreview.setTextColor(EditingActivity.this.selectedColor);
                        } else {
                            openColorPicker();
                        }
                    }
                }));

        this.fontSpinner.setAdapter(new FontAdapter(this.fontLabels));
        // Each spinner is a quarter of the screen wide and a sixteenth of it high.
        this.fontSpinner.getLayoutParams().height = screenHeight / 16;
        this.fontSpinner.getLayoutParams().width = screenWidth / 4;
        // A saved position of 0 selects the first font. getSavedInt also returns 0 before anything
        // has been saved.
        this.fontSpinner.setSelection(getSavedInt("spin1"));
        this.textPreview.setTypeface(EditingActivity.this.currentTypeface);
        this.fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {

                // Saves the choice under spin1, so the next dialog opens on the same font.
                EditingActivity.this.saveInt("spin1", i);
                EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontBeyondWonderland);
                // Position i must match case i in FontAdapter.getView, so the row's look and the
                // applied font agree. currentTypeface is kept apart from the preview because the
                // style listener rebuilds the preview's typeface from it.
                switch (i) {
                    case 0:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontBeyondWonderland;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontBeyondWonderland);
                        break;
                    case 1:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontBrushScript;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontBrushScript);
                        break;
                    case 2:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontFancyPants;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontFancyPants);
                        break;
                    case 3:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontFiddums;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontFiddums);
                        break;
                    case 4:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontFortunaschwein;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontFortunaschwein);
                        break;
                    case 5:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontFundr;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontFundr);
                        break;
                    case 6:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontHobo;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontHobo);
                        break;
                    case 7:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontHotPizza;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontHotPizza);
                        break;
                    case 8:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontMicross;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontMicross);
                        break;
                    case 9:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontNuevaBold;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontNuevaBold);
                        break;
                    case 10:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontNuevaBoldCond;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontNuevaBoldCond);
                        break;
                    case 11:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontNuevaBoldCondItalic;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontNuevaBoldCondItalic);
                        break;
                    case 12:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontNuevaCond;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontNuevaCond);
                        break;
                    case 13:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontNuevaCondItalic;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontNuevaCondItalic);
                        break;
                    case 14:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontNuevaItalic;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontNuevaItalic);
                        break;
                    case 15:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontRoadRage;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontRoadRage);
                        break;
                    case 16:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontScratchX;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontScratchX);
                        break;
                    case 17:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontSegoe;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontSegoe);
                        break;
                    case 18:
                        EditingActivity.this.currentTypeface = EditingActivity.this.fontSegoeBold;
                        EditingActivity.this.textPreview.setTypeface(EditingActivity.this.fontSegoeBold);
                        break;
                    default:
                        // Positions outside 0 to 18 leave currentTypeface unchanged and skip
                        // reapplying the style.
                        return;
                }
                // The chosen style is applied again to the new font.
                EditingActivity.this.styleSpinner.getOnItemSelectedListener().onItemSelected(EditingActivity.this.styleSpinner, null, EditingActivity.this.styleSpinner.getSelectedItemPosition(), 0);


            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Plain ArrayAdapter over styleNames, drawn with the spinnertext row layout.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinnertext, this.styleNames);
        this.styleSpinner.setAdapter(arrayAdapter);
        this.styleSpinner.getLayoutParams().height = screenHeight / 16;
        this.styleSpinner.getLayoutParams().width = screenWidth / 4;
        // Restores the style saved under spin2, which defaults to Normal.
        this.styleSpinner.setSelection(getSavedInt("spin2"));
        this.styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                EditingActivity.this.saveInt("spin2", i);
                // The spinner order is Normal, Italic, Bold, Bold Italic. The Typeface style
                // constants are NORMAL 0, BOLD 1, ITALIC 2, BOLD_ITALIC 3, so positions 1 and 2
                // map to 2 and 1. Each style starts from the plain font, so Normal drops an
                // earlier Bold.
                if (i == 0) {
                    EditingActivity.this.textPreview.setTypeface(EditingActivity.this.currentTypeface, Typeface.NORMAL);
                }
                if (i == 1) {
                    EditingActivity.this.textPreview.setTypeface(EditingActivity.this.currentTypeface, Typeface.ITALIC);
                }
                if (i == 2) {
                    EditingActivity.this.textPreview.setTypeface(EditingActivity.this.currentTypeface, Typeface.BOLD);
                }
                if (i == 3) {
                    EditingActivity.this.textPreview.setTypeface(EditingActivity.this.currentTypeface, Typeface.BOLD_ITALIC);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Fills the preview with the default text and the current typeface before any spinner
        // callback arrives.
        this.textPreview.setText(this.textInput.getText().toString());
        this.textPreview.setTypeface(this.currentTypeface);
        this.textInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Copies the whole field on every change, so the preview always mirrors the box,
            // including when the box becomes empty.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                EditingActivity.this.textPreview.setText(EditingActivity.this.textInput.getText().toString());
            }
        });
        this.textPreview = (TextView) textDialog.findViewById(R.id.colortext);
        this.okButton = (ImageView) textDialog.findViewById(R.id.ok);
        this.cancelButton = (ImageView) textDialog.findViewById(R.id.cancel);
        // Square buttons, each side a tenth of the screen height, for example 192 pixels on a
        // 1920-pixel screen.
        this.okButton.getLayoutParams().width = screenHeight / 10;
        this.okButton.getLayoutParams().height = screenHeight / 10;
        this.cancelButton.getLayoutParams().width = screenHeight / 10;
        this.cancelButton.getLayoutParams().height = screenHeight / 10;
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the preview rather than the edit box. The text watcher keeps the two
                // holding the same text.
                EditingActivity.this.typedText = EditingActivity.this.textPreview.getText().toString();
                // An empty caption is replaced by the default text, so the sticker always has
                // visible text.
                if (EditingActivity.this.typedText == null || EditingActivity.this.typedText.length() == 0) {
                    EditingActivity.this.typedText = "Frost Labs";
                }

                // The preview's typeface already carries the chosen style, so bold or italic
                // reaches the bitmap.
                EditingActivity.textBitmap = EditingActivity.this.createTextBitmap(EditingActivity.this.typedText, EditingActivity.this.textColor, EditingActivity.this.textPreview.getTypeface());
                try {
                    // Only one caption sticker is kept: the previous one is taken off the canvas
                    // before the new one is added, and any exception from the removal is ignored.
                    EditingActivity.this.canvasLayout.removeViewInLayout(EditingActivity.this.stickerView);
                } catch (Exception e) {
                }
                // The sticker is added as the last child of canvasLayout, so it is drawn above the
                // views added before it.
                EditingActivity.this.stickerView = new StickerView(EditingActivity.this, EditingActivity.textBitmap);
                EditingActivity.this.canvasLayout.addView(EditingActivity.this.stickerView);
                EditingActivity.this.textButton.setImageResource(R.drawable.edit_text);
                textDialog.cancel();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                textDialog.cancel();
                EditingActivity.this.textButton.setImageResource(R.drawable.edit_text);
            }
        });
        textDialog.show();
    }


    /**
     * Reads from the PROJECT_NAME preferences file, not from the package-named file that holds
     * lock flags and effect settings. A missing key gives 0.
     */
    public int getSavedInt(String str) {
        return getApplicationContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getInt(str, 0);
    }

    /**
     * Renders one line of text at 80 pixels into a new ARGB bitmap sized to it plus padding. The
     * width is the measured advance plus 50, and the height is descent plus the ascent's magnitude
     * plus 30. The baseline sits at minus ascent, so the tallest glyphs start at the top edge. For
     * example, a measured width of 300, ascent of -74 and descent of 19 give a 350 by 123 bitmap
     * with the text drawn at y 74.
     */
    public Bitmap createTextBitmap(String text, int color, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(80.0f);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        // The shadow is always opaque black, offset by shadowDx and
        // shadowDy pixels.
        paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, Color.BLACK);
        paint.setAntiAlias(true);
        float textWidth = paint.measureText(text);
        float baseline = -paint.ascent();
        // The int casts truncate, so fractional sizes round down, for example 300.6 plus 50
        // becomes 350.
        Bitmap bitmap = Bitmap.createBitmap((int) (textWidth + 50.0f), (int) (paint.descent() + baseline + 30.0f), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0.0f, baseline, paint);
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 100, replacing the file's contents. A null bitmap is
     * rejected before any file is opened, and a failed write throws before the success toast.
     */
    public File saveBitmap(File file, Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bmp should not be null");
        }
        // try-with-resources closes the stream on every path, including when compress reports
        // failure.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // compress reports a failed write, such as a full storage, by returning false
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                throw new IOException("The image couldn't be written");
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("Image couldn't be saved", e);
        }
        // The toast needs a looper thread, so saveBitmap is meant to be called on the UI thread,
        // as saveImage does.
        Toast.makeText(getApplicationContext(), " Image saved successfully ", Toast.LENGTH_SHORT).show();
        Log.e("Edit Screen", "saveImageToGallery: the path of bmp is " + file.getAbsolutePath());
        return file;
    }

    /**
     * commit writes synchronously on the calling thread. getSavedInt reads the value back the next
     * time the caption dialog opens.
     */
    public void saveInt(String str, int i) {
        SharedPreferences.Editor edit = getApplicationContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    /**
     * Starts the camera so it writes into frame.jpg. From Android N, apps targeting N or later may
     * not pass a file URI to another app, so the same file is wrapped in a content URI from the
     * FileProvider whose authority is the package name plus .provider. That authority has to match
     * the provider the app declares. The read grant lets the camera app use the URI. If no app
     * handles the capture intent, nothing starts and no message is shown.
     */
    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            File file = new File(cameraUri.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                    EditingActivity.appContext,
                    EditingActivity.appContext.getPackageName() + ".provider",
                    file));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(EditingActivity.appContext.getPackageManager()) != null) {
            startActivityForResult(intent, cameraRequestCode);
        }
    }

    /**
     * Flattens everything drawn in canvasLayout, including the caption sticker, into one JPEG in
     * the app folder. Any sticker selection is cleared before the drawing cache is built, so the
     * capture shows no selected sticker. The cache is copied before it is destroyed.
     */
    public void saveImage() {
        // Removes frame.jpg from an earlier camera capture if FrameListFragment still points at
        // it.
        deleteTempFile();
        framesList.setVisibility(View.GONE);
        effectsList.setVisibility(View.GONE);
        effectsButton.setImageResource(R.drawable.edit_effects);
        framesButton.setImageResource(R.drawable.edit_frames);
        textButton.setImageResource(R.drawable.edit_text);
        galleryButton.setImageResource(R.drawable.edit_gallery);

        if (StickerView.activeSticker != null) {
            StickerView.clearSelection();
        }
        canvasLayout.setDrawingCacheEnabled(true);
        canvasLayout.buildDrawingCache();
        // get the cached bitmap
        Bitmap cacheBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());

        // release the drawing cache
        canvasLayout.destroyDrawingCache();

        // The name carries the current time in milliseconds, so repeated saves give distinct
        // files. The exists check matters only when two saves fall in the same millisecond.
        String imageName = "Image-" + System.currentTimeMillis() + ".jpg";
        outputFile = new File(appFolder.getAbsolutePath(), imageName);
        if (outputFile.exists()) {
            outputFile.delete();
        }

        // A failed save is logged and told to the user, and no final screen opens for it.
        try {
            saveBitmap(outputFile, cacheBitmap);
            // The scanner broadcast throws if the file is missing, so reaching savedImagePath
            // means the JPEG was written and queued for indexing.
            saveToGallery(getApplicationContext(), outputFile);
            savedImagePath = outputFile.getAbsolutePath();

        } catch (Exception e2) {
            e2.printStackTrace();
            Log.e(" Save ", " Errrrrrr " + e2.getMessage());
            Toast.makeText(getApplicationContext(), " Image couldn't be saved ", Toast.LENGTH_SHORT).show();
            return;
        }

        // With ads enabled and the interstitial check passing, the final screen opens only from
        // the listener callback. In every other branch it opens at once, so each saved image
        // reaches openFinalScreen exactly once.
        if (adsEnabled) {
            saveCount++;
            // If the interstitial from SplashScreen is absent or not yet loaded, saving does not
            // wait for one.
            if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {

                SplashScreen.interstitialAd.show();
                SplashScreen.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        adFinished = true;
                        openFinalScreen();
                    }
                });

            } else {
                openFinalScreen();
            }
        } else {
            openFinalScreen();
        }

    }

    int saveCount;

    /**
     * Starts FinalScreenActivity with the saved path under final_image_path. The editor is not
     * finished, so it stays beneath the new screen.
     */
    public void openFinalScreen() {
        Intent intent = new Intent(this, FinalScreenActivity.class);
        intent.putExtra("final_image_path", savedImagePath);
        startActivity(intent);
    }

    /**
     * Asks whether to take a photo or pick one. The dialog is two thirds of the screen width wide
     * and two fifths of it high, 720 by 432 on a 1080-pixel-wide screen. Either option dismisses
     * the dialog first, and the result comes back to onActivityResult under the camera or gallery
     * request code.
     */
    public void showGalleryDialog() {
        final Dialog dialog = new Dialog(EditingActivity.appContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.opencaremagarllerylayout);
        dialog.getWindow().setLayout((int) (screenWidth / 1.5d), (int) (screenWidth / 2.5d));
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        dialog.show();
        // Not cancelable, so back does not close it. The cancel button restores the gallery icon.
        dialog.setCancelable(false);
        this.cameraOption = (LinearLayout) dialog.findViewById(R.id.OpenCamera);
        this.galleryOption = (LinearLayout) dialog.findViewById(R.id.OpenGallery);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.cameraimg);
        ImageView imageView2 = (ImageView) dialog.findViewById(R.id.galleryimg);
        ((Button) dialog.findViewById(R.id.cancelimagegall)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                EditingActivity.this.galleryButton.setImageResource(R.drawable.edit_gallery);
            }
        });
        this.cameraOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                EditingActivity.this.startCamera();
            }
        });
        this.galleryOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // ACTION_PICK on the external images table returns a content URI, which
                // onActivityResult resolves to a file path.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                EditingActivity.this.startActivityForResult(intent, EditingActivity.this.galleryRequestCode);
            }
        });

    }

    /**
     * Confirms leaving the editor. Exit clears the static StickerView.activeSticker before
     * finishing, so it no longer refers to this screen's sticker. Cancel only closes the dialog.
     */
    public void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_title);
        // Two thirds of the screen width wide, with the height fitted to the content.
        exitDialog.getWindow().setLayout((int) (screenWidth / 1.5d), ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        exitDialog.show();
        exitDialog.setCancelable(false);
        this.dialogTitle = (TextView) exitDialog.findViewById(R.id.txt_title);
        this.dialogTitle.setText("Do you want to exit?");
        this.cancelExitButton = (Button) this.exitDialog.findViewById(R.id.btn_cancel);
        this.cancelExitButton.setText("Cancel");
        this.exitButton = (Button) this.exitDialog.findViewById(R.id.btn_exit);
        this.exitButton.setText("Exit");
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StickerView.activeSticker = null;
                EditingActivity.this.finish();
            }
        });
        this.cancelExitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditingActivity.this.exitDialog.cancel();
            }
        });
    }

    /**
     * Deletes frame.jpg in the external storage root, the file startCamera gives the camera. It
     * runs after the captured photo has been decoded into sourceBitmap, so the image stays in
     * memory once the file is gone.
     */
    public void deleteFrameFile() {
        File file = new File(Environment.getExternalStorageDirectory() + java.io.File.separator);
        File file2 = new File(file, "frame.jpg");
        Log.e("Info", "file Path==>" + file2.getAbsolutePath());
        if (file2.exists()) {
            file2.delete();
        }
    }

    /**
     * Deletes the file named by FrameListFragment.imageFile, if there is one. The static reference
     * itself is kept, so later checks see a path that no longer exists.
     */
    public void deleteTempFile() {
        File file = FrameListFragment.imageFile;
        if (file != null && file.exists()) {
            FrameListFragment.imageFile.delete();
        }

        File file2 = FrameListFragment.imageFile;
        if (file2 != null && file2.exists()) {
            FrameListFragment.imageFile.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        if (requestCode == this.cameraRequestCode && resultCode == RESULT_OK) {
            // The photo is read back from the file given to the camera, because the capture result
            // intent is not used for the image. The path is null when the process was started
            // again while the camera app was open, and the camera wrote to the same frame.jpg.
            if (FrameListFragment.imageFile == null) {
                FrameListFragment.imageFile = new File(Environment.getExternalStorageDirectory(), "frame.jpg");
            }
            uri = Uri.fromFile(FrameListFragment.imageFile);
            try {
                // A read failure is only logged, and sourceBitmap keeps its earlier value.
                sourceBitmap = MediaStore.Images.Media.getBitmap(EditingActivity.appContext.getContentResolver(), uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.sourceBitmap != null) {
                previewImage.setImageBitmap(this.sourceBitmap);
                previewImage.setOnTouchListener(new ImageTouchListener());
                Log.e("Info", "Selected URI" + uri);
                // The file is removed once its pixels are in memory.
                deleteFrameFile();
            }
        }
        if (requestCode == this.galleryRequestCode && resultCode == RESULT_OK) {
            String str = null;
            try {
                uri = data.getData();
                // The _data column holds the file system path of the picked image, and the code
                // decodes from that path rather than from the content URI.
                String[] strArr = {"_data"};
                Cursor query = getContentResolver().query(uri, strArr, null, null, null);
                query.moveToFirst();
                Log.d("tag", DatabaseUtils.dumpCursorToString(query));
                // If the cursor is empty or lacks the column, the exception from here is caught
                // below before str is set, so no retry runs.
                str = query.getString(query.getColumnIndex(strArr[0]));
                query.close();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at reduced resolution to keep the bitmap small.
                options.inSampleSize = 3;
                if (str != null) {
                    this.sourceBitmap = BitmapFactory.decodeFile(str, options);
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    this.previewImage.setOnTouchListener(new ImageTouchListener());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.e("Image  Error", "****" + e2.getMessage());
                if (str != null) {
                    // Retries with a coarser sample size when the failure came after the path was
                    // known, such as while decoding or showing the bitmap.
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = 4;
                    this.sourceBitmap = BitmapFactory.decodeFile(str, options2);
                    this.previewImage.setImageBitmap(this.sourceBitmap);
                    this.previewImage.setOnTouchListener(new ImageTouchListener());
                }
            }
        }
        // Runs for every result, including cancel, so the gallery button always leaves its pressed
        // state once the camera or picker returns.
        this.galleryButton.setImageResource(R.drawable.edit_gallery);
    }

    @Override
    public void onBackPressed() {
        deleteTempFile();
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit);

        adHelper = new AdHelper(this);
        adsAvailable = adHelper.isConnected();

        StickerView.activeSticker = null;
        // Must be set before any dialog or adapter below uses appContext.
        appContext = this;
        // prefs and settings both open the preferences file named after the package. The lock
        // flags and effect parameters therefore share one file, and prefsEditor writes to it
        // whichever of the two created it.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        lockedPositions = new ArrayList<>(Arrays.asList(AppLists.lockedFrameIndices));
        frameItems = new ArrayList<>();

        // Builds one FrameData per entry of frameResIds. prefIndex advances only on locked
        // positions, so the k-th locked frame reads lockPreferenceKeys[k]. A missing key defaults to
        // true, which means locked until unlocked through the reward flow.
        for (int i = 0; i < frameResIds.length; i++) {
            FrameData data;
            if (lockedPositions.contains(i)) {
                // This assumes lockPreferenceKeys has at least as many entries as there are locked
                // positions below frameResIds.length. Otherwise the index goes out of bounds.
                data = new FrameData(frameResIds[i], prefs.getBoolean(AppLists.lockPreferenceKeys[prefIndex], true));
                prefIndex++;
            } else {
                data = new FrameData(frameResIds[i], false);
            }
            frameItems.add(data);
        }

        styleNames = new ArrayList();
        styleNames.add("Normal");
        styleNames.add("Italic");
        styleNames.add("Bold");
        styleNames.add("Bold Italic");

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        connectionHelper = new AdHelper(getApplicationContext());
        adsEnabled = connectionHelper.isConnected();

        // App folder named after the app in external storage. saveImage writes every JPEG here.
        appFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getString(R.string.app_name);
        appFolder = new File(appFolderPath);
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }

        imageEffects = new ImageEffects(this);
        settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = settings.edit();

        // These effect parameters are written on every start, so EffectTask always finds them and
        // never uses its default of 0.
        settings.edit().putInt("case2", 25).commit();
        settings.edit().putInt("case3", 80).commit();
        settings.edit().putInt("case5", 64).commit();
        settings.edit().putInt("case6", 40).commit();
        settings.edit().putInt("case18", 100).commit();
        settings.edit().putInt("case19", 100).commit();
        settings.edit().putInt("case12", 10).commit();
        settings.edit().putInt("case13", 10).commit();
        settings.edit().putInt("case14", 10).commit();
        settings.edit().putInt("border", 0).commit();

        userImageText = (TextView) findViewById(R.id.userImageTextView);

        sdkVersion = Build.VERSION.SDK_INT;
        honeycombOrLater = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;
        // Recreates the app folder. delete succeeds only on an empty directory, and mkdirs then
        // makes sure the folder exists.
        outputFile = new File(Environment.getExternalStorageDirectory() + "/"
                + getString(R.string.app_name));
        if (outputFile.exists()) {
            outputFile.delete();
        }
        outputFile.mkdirs();

        topLayout = (LinearLayout) findViewById(R.id.hlinear1);
        galleryButton = (ImageView) findViewById(R.id.gallery);
        framesButton = (ImageView) findViewById(R.id.frames);
        effectsButton = (ImageView) findViewById(R.id.effects);
        textButton = (ImageView) findViewById(R.id.text);
        saveButton = (ImageView) findViewById(R.id.save);

        // topLayout fills the screen height. Its background, when there is one, is drawn at alpha
        // 80 out of 255, just under a third opaque.
        topLayout.getLayoutParams().height = screenHeight;
        Drawable background = topLayout.getBackground();
        if (background != null) {
            background.setAlpha(80);
        }

        framesList = (RecyclerView) findViewById(R.id.Listview);
        effectsList = (RecyclerView) findViewById(R.id.Listview2);

        // Default caption font until the font spinner picks one.
        currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStdRoman.otf");
        canvasLayout = (RelativeLayout) findViewById(R.id.hrelative1);
        bottomLayout = (RelativeLayout) findViewById(R.id.hrelative2);
        previewImage = (ImageView) findViewById(R.id.imageView1);
        frameThumb = (ImageView) findViewById(R.id.imageView2);
        // AppLists.selectedPosition must be a valid index into frameResIds, that is 0..25.
        frameIndex = AppLists.selectedPosition;
        // Shows the frame chosen on the previous screen as the overlay.
        frameThumb.setImageResource(frameResIds[frameIndex]);

        thumbView = (ImageView) findViewById(R.id.imageView3);
        // Starts from the image FrameListFragment prepared. When that is null the preview stays
        // empty until a photo is taken or picked, and tapping an effect shows a toast instead of
        // running.
        resultBitmap = FrameListFragment.previewBitmap;
        sourceBitmap = resultBitmap;


        if (sourceBitmap != null) {
            previewImage.setImageBitmap(sourceBitmap);
            previewImage.setOnTouchListener(new ImageTouchListener());
        }

        // Each font is loaded once per activity, so the font spinner and FontAdapter can switch
        // typefaces without reading assets again.
        fontBeyondWonderland = Typeface.createFromAsset(getAssets(), "fonts/Beyond Wonderland.ttf");
        fontBrushScript = Typeface.createFromAsset(getAssets(), "fonts/BrushScriptStd.otf");
        fontFancyPants = Typeface.createFromAsset(getAssets(), "fonts/FancyPantsNF.otf");
        fontFiddums = Typeface.createFromAsset(getAssets(), "fonts/Fiddums Family.ttf");
        fontFortunaschwein = Typeface.createFromAsset(getAssets(), "fonts/Fortunaschwein_complete.ttf");
        fontFundr = Typeface.createFromAsset(getAssets(), "fonts/FUNDR__.TTF");
        fontHobo = Typeface.createFromAsset(getAssets(), "fonts/HoboStd.otf");
        fontHotPizza = Typeface.createFromAsset(getAssets(), "fonts/hotpizza.ttf");
        fontMicross = Typeface.createFromAsset(getAssets(), "fonts/micross.ttf");
        fontNuevaBold = Typeface.createFromAsset(getAssets(), "fonts/NuevaStd-Bold.otf");
        fontNuevaBoldCond = Typeface.createFromAsset(getAssets(), "fonts/NuevaStd-BoldCond.otf");
        fontNuevaBoldCondItalic = Typeface.createFromAsset(getAssets(), "fonts/NuevaStd-BoldCondItalic.otf");
        fontNuevaCond = Typeface.createFromAsset(getAssets(), "fonts/NuevaStd-Cond.otf");
        fontNuevaCondItalic = Typeface.createFromAsset(getAssets(), "fonts/NuevaStd-CondItalic.otf");
        fontNuevaItalic = Typeface.createFromAsset(getAssets(), "fonts/NuevaStd-Italic.otf");
        fontRoadRage = Typeface.createFromAsset(getAssets(), "fonts/Road_Rage.otf");
        fontScratchX = Typeface.createFromAsset(getAssets(), "fonts/Scratch X.ttf");
        fontSegoe = Typeface.createFromAsset(getAssets(), "fonts/segoepr.ttf");
        fontSegoeBold = Typeface.createFromAsset(getAssets(), "fonts/segoeprb.ttf");

        // Touching the frame overlay closes both lists, resets every toolbar icon and drops any
        // sticker selection. Returning false leaves the touch unconsumed for other handlers.
        frameThumb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                framesList.setVisibility(View.GONE);
                effectsList.setVisibility(View.GONE);
                effectsButton.setImageResource(R.drawable.edit_effects);
                framesButton.setImageResource(R.drawable.edit_frames);
                textButton.setImageResource(R.drawable.edit_text);
                galleryButton.setImageResource(R.drawable.edit_gallery);
                saveButton.setImageResource(R.drawable.edit_save);

                if (StickerView.activeSticker != null) {
                    StickerView.clearSelection();
                }

                return false;
            }
        });

        // Each toolbar button sets its own pressed icon and resets the others, so at most one
        // shows as active. The frames and effects buttons toggle their own list and close the
        // other one.
        textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (StickerView.activeSticker != null) {
                    StickerView.clearSelection();
                }

                framesList.setVisibility(View.GONE);
                effectsList.setVisibility(View.GONE);
                textButton.setImageResource(R.drawable.edit_text_click);
                effectsButton.setImageResource(R.drawable.edit_effects);
                framesButton.setImageResource(R.drawable.edit_frames);
                galleryButton.setImageResource(R.drawable.edit_gallery);
                saveButton.setImageResource(R.drawable.edit_save);

                showTextDialog();
            }
        });

        // The dialog opens before the icons change. Its cancel button and onActivityResult put the
        // gallery icon back.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showGalleryDialog();

                if (StickerView.activeSticker != null) {
                    StickerView.clearSelection();
                }

                framesList.setVisibility(View.GONE);
                effectsList.setVisibility(View.GONE);
                galleryButton.setImageResource(R.drawable.edit_gallery_click);
                effectsButton.setImageResource(R.drawable.edit_effects);
                framesButton.setImageResource(R.drawable.edit_frames);
                saveButton.setImageResource(R.drawable.edit_save);
                textButton.setImageResource(R.drawable.edit_text);
            }
        });

        framesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (StickerView.activeSticker != null) {
                    StickerView.clearSelection();
                }

                // A second tap hides the list and restores the icon.
                if (framesList.getVisibility() == View.GONE) {
                    framesList.setVisibility(View.VISIBLE);
                    effectsList.setVisibility(View.GONE);
                    framesButton.setImageResource(R.drawable.edit_frames_click);
                    effectsButton.setImageResource(R.drawable.edit_effects);
                    textButton.setImageResource(R.drawable.edit_text);
                    saveButton.setImageResource(R.drawable.edit_save);
                    galleryButton.setImageResource(R.drawable.edit_gallery);
                } else {
                    framesList.setVisibility(View.GONE);
                    framesButton.setImageResource(R.drawable.edit_frames);
                }
            }
        });

        effectsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (StickerView.activeSticker != null) {
                    StickerView.clearSelection();
                }

                if (effectsList.getVisibility() == View.GONE) {
                    framesList.setVisibility(View.GONE);
                    effectsList.setVisibility(View.VISIBLE);
                    effectsButton.setImageResource(R.drawable.edit_effects_click);
                    framesButton.setImageResource(R.drawable.edit_frames);
                    textButton.setImageResource(R.drawable.edit_text);
                    saveButton.setImageResource(R.drawable.edit_save);
                    galleryButton.setImageResource(R.drawable.edit_gallery);
                } else {
                    effectsList.setVisibility(View.GONE);
                    effectsButton.setImageResource(R.drawable.edit_effects);
                }
            }
        });


        framesList.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), framesList, new RecyclerClickListener.ItemClickCallback() {
            public void onItemLongClick(View view, int i) {
            }

            // An unlocked frame replaces the overlay and closes the list. A locked one starts the
            // reward flow when online, and shows the no-internet dialog otherwise. After a reward
            // the frame is only unlocked, so the user has to tap it again to apply it.
            public void onItemClick(View view, int i) {

                // locked frames are unlocked by watching a rewarded video
                if (AppLists.lockStates.get(i)) {
                    if (adsEnabled) {
                        // selectedPosition is recorded before the request because the reward callback
                        // unlocks whatever frame it holds when it runs.
                        AppLists.selectedPosition = i;
                        // The spinner blocks input until the ad loads, and the load callback then
                        // shows the ad. The loaded and failed callbacks both dismiss the spinner.
                        loadingDialog.show();
                        rewardedAd.loadAd(getString(R.string.rewarded_video_ad_id), new AdRequest.Builder().build());
                        if (frameAdapter != null) {
                            frameAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showNoInternetDialog();
                    }
                } else {
                    frameThumb.setImageResource(frameResIds[i]);
                    framesList.setVisibility(View.GONE);
                    framesButton.setImageResource(R.drawable.edit_frames);
                }

            }

        }));

        effectsList.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), effectsList, new RecyclerClickListener.ItemClickCallback() {
            public void onItemLongClick(View view, int i) {
            }

            // Records the position for EffectTask and always closes the list, whether or not an
            // image exists.
            public void onItemClick(View view, int i) {
                effectIndex = i;
                if (sourceBitmap != null) {
                    // Runs the effect off the UI thread. The one-element String array goes through
                    // as the varargs array that doInBackground receives.
                    new EffectTask().execute(new String[]{""});
                } else {
                    Toast.makeText(getApplicationContext(), "Select Image", Toast.LENGTH_SHORT).show();
                }
                effectsList.setVisibility(View.GONE);
                effectsButton.setImageResource(R.drawable.edit_effects);
            }

        }));

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveImage();
            }
        });

        // The frames adapter receives both the resource ids and frameItems, so it can mark locked
        // thumbnails.
        frameAdapter = new ThumbnailAdapter(EditingActivity.this, frameResIds, frameItems, screenWidth, screenHeight, false);
        framesList.setAdapter(frameAdapter);
        framesList.setHasFixedSize(true);
        framesList.setLayoutManager(new LinearLayoutManager(EditingActivity.this, LinearLayoutManager.HORIZONTAL, false));


        effectAdapter = new ThumbnailAdapter(EditingActivity.this, effectResIds, null, screenWidth, screenHeight, true);
        // The effects row is bound to EffectsAdapter. Its cell count is effectResIds.length, so list
        // positions match the EffectTask cases.
        effectsList.setAdapter(new EffectsAdapter());
        effectsList.setHasFixedSize(true);
        effectsList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));


        rewardedAd = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(getApplicationContext());

        // Created after the list listener above but before any click can be delivered, since
        // clicks arrive only after onCreate returns.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading..");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        rewardedAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

                rewardedAd.show();
                loadingDialog.dismiss();

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            // Dismisses the loading spinner, then stores AppLists.selectedPosition as unlocked. It
            // relies on the click handler having set selectedPosition before the request.
            @Override
            public void onRewarded(com.google.android.gms.ads.reward.RewardItem reward) {
                Log.e("click Position", clickPosition + "");
                loadingDialog.dismiss();
                // prefPos walks the locked positions in ascending frame order, the same order
                // onCreate used to hand out lockPreferenceKeys. So lockPreferenceKeys[k] always belongs
                // to the k-th locked frame. For example, with lockedPositions [3, 7, 12] and
                // selectedPosition 7, prefPos is 1 at the match, so lockPreferenceKeys[1] is written as
                // false.
                int prefPos = 0;

                // store the selected locked frame as unlocked
                for (int i = 0; i < frameResIds.length; i++) {
                    if (lockedPositions.contains(i)) {
                        if (lockedPositions.get(prefPos) == AppLists.selectedPosition) {
                            prefsEditor.putBoolean(AppLists.lockPreferenceKeys[prefPos], false);
                        }
                        prefPos++;
                    }
                }
                prefsEditor.commit();
                // AppLists.lockStates is indexed by frame position. It must be cleared here too,
                // because the list click handler checks it and never reads the preferences.
                AppLists.lockStates.set(AppLists.selectedPosition, false);
                // Raises FrameListFragment.needsRefresh once a lock state has changed.
                FrameListFragment.needsRefresh = true;
                if (frameAdapter != null) {
                    frameAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

                loadingDialog.dismiss();
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardedAd.destroy(EditingActivity.this);
        // The static fields would otherwise keep this finished screen and its views reachable.
        if (appContext == this) {
            appContext = null;
            topLayout = null;
            textDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the rewarded video together with the activity.
        rewardedAd.pause(EditingActivity.this);
    }

    /**
     * Spinner adapter whose rows all show the same label, each drawn in the font of its position.
     * getItem returns the position itself, and each getView inflates a new row without reusing the
     * recycled view.
     */
    public class FontAdapter extends BaseAdapter {
        String[] mArray;

        public FontAdapter(String[] strArr) {
            mArray = strArr;
        }

        @Override
        public int getCount() {
            return mArray.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View inflate = EditingActivity.this.getLayoutInflater().inflate(R.layout.list, viewGroup, false);
            TextView textView = (TextView) inflate.findViewById(R.id.listTextView);
            textView.setText(mArray[i]);
            // The case order must stay the same as in the font spinner listener's switch, so the
            // row shown and the font applied match.
            switch (i) {
                case 0:
                    textView.setTypeface(EditingActivity.this.fontBeyondWonderland);
                    break;
                case 1:
                    textView.setTypeface(EditingActivity.this.fontBrushScript);
                    break;
                case 2:
                    textView.setTypeface(EditingActivity.this.fontFancyPants);
                    break;
                case 3:
                    textView.setTypeface(EditingActivity.this.fontFiddums);
                    break;
                case 4:
                    textView.setTypeface(EditingActivity.this.fontFortunaschwein);
                    break;
                case 5:
                    textView.setTypeface(EditingActivity.this.fontFundr);
                    break;
                case 6:
                    textView.setTypeface(EditingActivity.this.fontHobo);
                    break;
                case 7:
                    textView.setTypeface(EditingActivity.this.fontHotPizza);
                    break;
                case 8:
                    textView.setTypeface(EditingActivity.this.fontMicross);
                    break;
                case 9:
                    textView.setTypeface(EditingActivity.this.fontNuevaBold);
                    break;
                case 10:
                    textView.setTypeface(EditingActivity.this.fontNuevaBoldCond);
                    break;
                case 11:
                    textView.setTypeface(EditingActivity.this.fontNuevaBoldCondItalic);
                    break;
                case 12:
                    textView.setTypeface(EditingActivity.this.fontNuevaCond);
                    break;
                case 13:
                    textView.setTypeface(EditingActivity.this.fontNuevaCondItalic);
                    break;
                case 14:
                    textView.setTypeface(EditingActivity.this.fontNuevaItalic);
                    break;
                case 15:
                    textView.setTypeface(EditingActivity.this.fontRoadRage);
                    break;
                case 16:
                    textView.setTypeface(EditingActivity.this.fontScratchX);
                    break;
                case 17:
                    textView.setTypeface(EditingActivity.this.fontSegoe);
                    break;
                case 18:
                    textView.setTypeface(EditingActivity.this.fontSegoeBold);
                    break;
            }
            return inflate;
        }
    }

    /**
     * Runs one effect, chosen by EditingActivity.effectIndex, on a background thread and shows the
     * result. onPreExecute shows a progress dialog that cannot be canceled, doInBackground calls
     * applyEffect, and onPostExecute passes to showResult, which closes the dialog and shows
     * resultBitmap. AsyncTask makes the field written in the background visible in onPostExecute.
     */
    public class EffectTask extends AsyncTask {
        Runnable r;
        ProgressDialog progressDialog = new ProgressDialog(EditingActivity.this);

        /**
         * Each case reads sourceBitmap and writes resultBitmap, so effects never stack and case 0
         * restores the unfiltered image. Cases that take a strength read it from the settings keys
         * written in onCreate. For example, case 1 reads case3, which onCreate sets to 80. An
         * index outside 0 to 14 leaves resultBitmap as it was. The result is always false.
         */
        protected Boolean applyEffect(String... strArr) {
            this.r = new Runnable() {
                public void run() {
                }
            };
            // The case numbers follow the order of effectResIds, so the tapped thumbnail selects
            // its case.
            switch (EditingActivity.this.effectIndex) {
                case 0:
                    EditingActivity.this.resultBitmap = EditingActivity.this.sourceBitmap;
                    break;
                case 1:
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyLevel(EditingActivity.this.sourceBitmap, EditingActivity.this.settings.getInt("case3", 0));
                    EditingActivity.this.runOnUiThread(this.r);
                    break;
                case 2:
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyColorShade(EditingActivity.this.sourceBitmap, Color.YELLOW);
                    break;
                case 3:
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyColorShade(EditingActivity.this.sourceBitmap, Color.GREEN);
                    break;
                case 4:
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyStrength(EditingActivity.this.sourceBitmap, EditingActivity.this.settings.getInt("case18", 0));
                    EditingActivity.this.runOnUiThread(this.r);
                    break;
                case 5:
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyFactor(EditingActivity.this.sourceBitmap, EditingActivity.this.settings.getInt("case6", 0));
                    EditingActivity.this.runOnUiThread(this.r);
                    break;
                case 6:
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyBasicFilter(EditingActivity.this.sourceBitmap);
                    break;
                case 7:
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyPlainFilter(EditingActivity.this.sourceBitmap);
                    break;
                case 8:
                    // Cases 8, 9 and 10 make the same toning call with the strength 10 stored
                    // under case12, case13 and case14. They differ only in the three fixed
                    // factors.
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyToning(EditingActivity.this.sourceBitmap, EditingActivity.this.settings.getInt("case12", 0), 1.5d, 0.6d, 0.12d);
                    EditingActivity.this.runOnUiThread(this.r);
                    break;
                case 9:
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyToning(EditingActivity.this.sourceBitmap, EditingActivity.this.settings.getInt("case13", 0), 0.88d, 2.45d, 1.43d);
                    EditingActivity.this.runOnUiThread(this.r);
                    break;
                case 10:
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyToning(EditingActivity.this.sourceBitmap, EditingActivity.this.settings.getInt("case14", 0), 1.2d, 0.87d, 2.1d);
                    EditingActivity.this.runOnUiThread(this.r);
                    break;
                case 11:
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyColorShade(EditingActivity.this.sourceBitmap, Color.CYAN);
                    break;
                case 12:
                    // A static call, unlike the others, that reads its strength of 100 from
                    // case19.
                    EditingActivity.this.resultBitmap = ImageEffects.applyColorToning(EditingActivity.this.sourceBitmap, EditingActivity.this.settings.getInt("case19", 0), 0.7d, 0.3d, 1.59d);
                    EditingActivity.this.runOnUiThread(this.r);
                    break;
                case 13:
                    // Case 13 passes a fixed 3 along with the case2 value of 25.
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyModeLevel(EditingActivity.this.sourceBitmap, 3, EditingActivity.this.settings.getInt("case2", 0));
                    EditingActivity.this.runOnUiThread(this.r);
                    break;
                case 14:
                    EditingActivity.this.resultBitmap = EditingActivity.this.imageEffects.applyQuickFilter(EditingActivity.this.sourceBitmap);
                    break;
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(EditingActivity.this);
            this.progressDialog.setTitle("Loading Effect..!");
            this.progressDialog.setMessage("Please wait..");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread through onPostExecute. The Boolean goes to the superclass and is
         * otherwise ignored.
         */
        protected void showResult(Boolean bool) {
            this.progressDialog.cancel();
            EditingActivity.this.previewImage.setImageBitmap(EditingActivity.this.resultBitmap);
            new Handler().removeCallbacks(this.r);
            super.onPostExecute(bool);
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            // The cast holds because execute receives a String array, which Java passes through
            // unchanged as the varargs array.
            return applyEffect((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object object) {
            showResult((Boolean) object);
        }
    }

    /**
     * Feeds the effects row one thumbnail per effectResIds entry. Each cell is a third of the
     * screen width wide and half of it high, 360 by 540 on a 1080-pixel-wide screen. Glide loads
     * the drawable, showing ic_stub while loading and the launcher icon if loading fails. Taps are
     * handled by the RecyclerClickListener attached to the list in onCreate.
     */
    class EffectsAdapter extends RecyclerView.Adapter {

        LayoutInflater inflater = (LayoutInflater) EditingActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getItemCount() {
            return effectResIds.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
            return createHolder(viewGroup, n);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder x, int n) {
            bindHolder((ImageHolder) x, n);
        }

        public void bindHolder(final ImageHolder imageHolder, final int n) {
            imageHolder.image.getLayoutParams().width = EditingActivity.screenWidth / 3;
            imageHolder.image.getLayoutParams().height = EditingActivity.screenWidth / 2;
            Glide.with(getApplicationContext()).load(effectResIds[n]).placeholder(R.drawable.ic_stub).error(R.drawable.ic_launcher).into(imageHolder.image);
            imageHolder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }

        public ImageHolder createHolder(ViewGroup viewGroup, int i) {
            // Inflates custom_adapter_port_honeycomb for every cell, and the view type argument is
            // not used.
            View inflate = inflater.inflate(R.layout.custom_adapter_port_honeycomb, viewGroup, false);
            return new ImageHolder(inflate);
        }

        /**
         * Keeps the image1 view found at creation, so binding does not look it up again.
         */
        class ImageHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public ImageHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.image1);
            }
        }
    }

}
