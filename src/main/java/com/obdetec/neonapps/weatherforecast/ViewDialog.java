/*
 * Shows a non-cancelable dialog with a title and a file path; its OK button either opens a link or
 * just closes the dialog. Both the button text and its action depend on whether url contains
 * "http". If it does, the button reads "Download" and starts an ACTION_VIEW intent for url. If
 * not, the button reads "Ok" and dismisses the dialog.
 */
package com.obdetec.neonapps.weatherforecast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetec.neonapps.R;

public class ViewDialog {

    public void showDialog(Context activity, String file_path, String msg, String url){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close the dialog; only its two buttons do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialogbox_otp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = dialog.findViewById(R.id.text_title);
        TextView txtFilePath = dialog.findViewById(R.id.txt_file_path);
        txtFilePath.setText(file_path);
        txtTitle.setText(msg);


        Button cancelDialogButton = dialog.findViewById(R.id.btn_cancel);
        cancelDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button okDialogButton = dialog.findViewById(R.id.btn_okay);
        if (url.contains("http")){
            okDialogButton.setText("Download");
        }
        else {
            okDialogButton.setText("Ok");
        }

        okDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the link path the dialog stays open after the viewer is launched. If starting
                // the intent throws, for example because no app handles it, the dialog shows a
                // "went wrong" toast instead.
                if (url.contains("http")){
                    try{
                        Log.d("TAGGGG","WORKING\n"+url);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(i);
                    }
                    catch (Exception e){

                        e.printStackTrace();
                        Toast.makeText(activity, activity.getString(R.string.wentWrong), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
