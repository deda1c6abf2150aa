/*
 * Settings screen for the wallpaper, where each row writes a preference through the wrapper,
 * either directly or from a dialog or another activity it opens. initializePrefs wires every
 * control and must run after setContentView, because it looks the views up by id. Choosing a
 * background image starts a picker that asks for a crop written to a fixed file on external
 * storage. onActivityResult then marks the background as image-backed by storing white as the
 * colour. A banner ad is appended to the root layout once the controls are set up.
 */
package com.milavia.android.LWPSMS;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;

public class WallPreferenceActivity extends Activity {
    SharedPreferenceWrapper wrapper;
    /**
     * The same file name the wallpaper service decodes from the external storage root, so the two
     * must stay in step.
     */
    final String TEMP_PHOTO_FILE = "wallImage.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prefs_layout);
        wrapper = new SharedPreferenceWrapper(this);
        // Runs after the layout is inflated, so every findViewById inside it resolves.
        initializePrefs();

        // Create the adView
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayot);
// Add the adView to it
        layout.addView(adView);
// Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Starts an image pick that asks for a crop written to wallImage.jpg; the result returns to
     * onActivityResult with request code 0.
     */
    public void openImageIntent() {
        // The crop needs external storage to write wallImage.jpg to.
        if (!isSDCARDMounted()) {
            Toast.makeText(this, "No SD card available!", Toast.LENGTH_LONG).show();
            return;
        }

        final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);


        photoPickerIntent.setType("image/*");
        photoPickerIntent.putExtra("crop", "true");
        // getTempUri runs createNewFile on each call; when the file already exists that call
        // leaves it as it is.
        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        System.out.println(getTempUri().toString());
        photoPickerIntent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

// Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(
                photoPickerIntent, "Select Source");

        // Request code 0 is the only case onActivityResult acts on.
        startActivityForResult(chooserIntent, 0);
    }

    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * Returns null when storage is not mounted; openImageIntent checks mounting first before
     * asking for the file. A failed createNewFile is only printed, and the File is returned either
     * way.
     */
    private File getTempFile() {
        if (isSDCARDMounted()) {


            File f = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE);
            try {
                f.createNewFile();
                System.out.println("File Created...");
            } catch (IOException e) {
                System.out.println("EXCEPTION...." + e.getMessage());
            }
            return f;
        } else {
            return null;
        }
    }

    private boolean isSDCARDMounted() {
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED))
            return true;
        return false;
    }

    /**
     * Finds colorCode in the colour value array and returns the name at the same index, so the two
     * arrays must be parallel. A code not in the list leaves index at 0 and yields the first name.
     */
    public String getColorName(String colorCode) {
        String[] color_value = getResources().getStringArray(R.array.color_value);
        String[] color_name = getResources().getStringArray(R.array.color_name);
        int index = 0;
        for (int i = 0; i < color_value.length; i++) {
            if (color_value[i].equals(colorCode)) {
                index = i;
                break;
            }
        }
        return color_name[index];
    }

    public void initializePrefs() {


        CheckBox touchCheckbox = (CheckBox) findViewById(R.id.checkBox1);

        // The box is set before its listener is attached, so restoring the stored value does not
        // write it straight back.
        touchCheckbox.setChecked(wrapper.isTouchEnabled());
        touchCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                wrapper.setTouchEnabled(isChecked);
            }
        });


        SeekBar soundSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        // Matches the 0 to 10 scale the wrapper stores. Progress is saved on every move, not only
        // on release.
        soundSeekBar.setMax(10);

        // Set before the listener is attached, so restoring the stored volume triggers no save.
        soundSeekBar.setProgress(wrapper.getSoundVolume());
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                wrapper.setSoundVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                PlaySound sound = new PlaySound(getApplicationContext());
                // Previews the current sound on release, at the volume onProgressChanged has just
                // saved.
                sound.playSound(wrapper.getSoundFile(), wrapper.getSoundVolume());
            }
        });

        TextView textNoOfCircle = (TextView) findViewById(R.id.noOfKissesText);
        textNoOfCircle.setText(String.valueOf(wrapper.getNoOfKisses()));

        RelativeLayout soundListLayout = (RelativeLayout) findViewById(R.id.soundLayout);

        soundListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WallPreferenceActivity.this);
                builder.setTitle(R.string.selectSound);
                // The checked row is the stored sound's position in SOUND_FILES_ARRAY, so the
                // sound_which labels must follow the same order.
                builder.setSingleChoiceItems(getResources().getStringArray(R.array.sound_which), getSoundIndex(wrapper.getSoundFile()), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        PlaySound sound = new PlaySound(getApplicationContext());
                        // Each tap previews the choice at full volume 10 and saves it at once. OK
                        // only closes the dialog, and dismissing it any other way keeps the last
                        // tapped sound.
                        sound.playSound(LiveConstants.SOUND_FILES_ARRAY[which], 10);

                        wrapper.setSoundFile(LiveConstants.SOUND_FILES_ARRAY[which]);


                    }
                });

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }

            // Linear search; a stored value that is not in the array maps to row 0.
            private int getSoundIndex(int sound_file) {
                int index = 0;
                for (int i = 0; i < LiveConstants.SOUND_FILES_ARRAY.length; i++) {
                    if (LiveConstants.SOUND_FILES_ARRAY[i] == sound_file) {
                        index = i;
                        break;
                    }
                }

                return index;
            }
        });

        RelativeLayout colorLayout = (RelativeLayout) findViewById(R.id.colorLayout);

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens at the current colour. onOk stores the choice and cancel leaves it
                // unchanged. Picking white also makes the service draw the stored wall image when
                // that file decodes.
                new ColorPickerDialog(WallPreferenceActivity.this, wrapper.getBackColorValue(), new ColorPickerDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(ColorPickerDialog dialog, int color) {

                        wrapper.setBackColor(color);

                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {

                    }
                }).show();
            }
        });


        RelativeLayout noOfKissesLayout = (RelativeLayout) findViewById(R.id.noOfKissesLayout);

        noOfKissesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WallPreferenceActivity.this);
                builder.setTitle(R.string.selectCount);
                builder.setItems(R.array.sound_value, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped label is parsed as the count, e.g. a label of 3 stores 3.
                        // Integer.valueOf throws NumberFormatException on a non-numeric entry. The
                        // text is then refreshed from the wrapper, so it shows the value just
                        // committed.
                        wrapper.setNoOfKisses(Integer.valueOf(getResources().getStringArray(R.array.sound_value)[which]));
                        TextView textNoOfCircle = (TextView) findViewById(R.id.noOfKissesText);
                        textNoOfCircle.setText(String.valueOf(wrapper.getNoOfKisses()));

                        dialog.dismiss();


                    }
                });


                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        RelativeLayout kissImageLayout = (RelativeLayout) findViewById(R.id.ImageLayout);
        kissImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The kiss image is chosen in GalleryDemoActivity, not on this screen.
                startActivity(new Intent(WallPreferenceActivity.this,GalleryDemoActivity.class));


            }
        });


        RelativeLayout backImageLayout = (RelativeLayout) findViewById(R.id.backLayout);
        backImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageIntent();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Only request code 0, the image pick, is handled; any other code is ignored.
        switch (requestCode) {


            // A cancelled pick keeps the stored colour.
            case 0:
                // White marks the background as the picked image
                if (resultCode == RESULT_OK)
                    wrapper.setBackColor(Color.WHITE);


                break;
        }
    }
}
