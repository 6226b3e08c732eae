// Replacement for the image picker library's screen: the image files of the pictures folder in a
// grid. In single mode a tap returns that image; otherwise taps mark images and Done returns them.
package com.esafirm.imagepicker.features;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImagePickerActivity extends AppCompatActivity {
    public GridView gridView;
    public Button doneButton;
    public File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra("theme", 0) != 0) {
            setTheme(intent.getIntExtra("theme", 0));
        }
        super.onCreate(savedInstanceState);
        // Lists only the image files directly inside the public Pictures folder, matched by file
        // extension, whereas the library's picker reads the device's media store across all
        // folders and asks for storage permission itself; this stub does neither.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        files = folder.listFiles(file -> file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)"));
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle("Pictures");
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.getNavigationIcon().setTint(intent.getIntExtra("arrowColor", -1));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(getContext());
                    view.setLayoutParams(new AbsListView.LayoutParams(-1, parent.getWidth() / 3));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setPadding(6, 6, 6, 6);
                    // A marked image gets a coloured border.
                    StateListDrawable border = new StateListDrawable();
                    border.addState(new int[] {android.R.attr.state_activated}, new ColorDrawable(0xFFC880FD));
                    view.setBackground(border);
                }
                Glide.with(getContext()).load(getItem(position)).into(view);
                return view;
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbar);
        root.addView(gridView, new LinearLayout.LayoutParams(-1, 0, 1));
        if (intent.getBooleanExtra("single", false)) {
            gridView.setOnItemClickListener((parent, view, position, id) -> finishWith(new int[] {position}));
        } else {
            gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            doneButton = new Button(this);
            doneButton.setText(android.R.string.ok);
            doneButton.setOnClickListener(v -> {
                SparseBooleanArray checked = gridView.getCheckedItemPositions();
                int[] positions = new int[gridView.getCheckedItemCount()];
                for (int i = 0, n = 0; i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        positions[n++] = checked.keyAt(i);
                    }
                }
                finishWith(positions);
            });
            root.addView(doneButton);
        }
        setContentView(root);
    }

    public void finishWith(int[] positions) {
        ArrayList<Image> images = new ArrayList<>();
        for (int position : positions) {
            images.add(new Image(files[position].getAbsolutePath()));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images));
        finish();
    }
}
