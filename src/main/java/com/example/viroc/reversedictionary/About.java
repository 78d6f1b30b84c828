/*
 * Shows the about screen and turns taps into outside intents: sendMail opens a mail composer for a
 * fixed address, and openWebsite picks a web page by the id of the tapped view. onCreate gives the
 * same touch helper to the four credit text views and the mail row, and the two public handlers
 * take a View so the tapped view's id can select the target.
 */
package com.example.viroc.reversedictionary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class About extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("About");

        setContentView(R.layout.activity_about);

        LinearLayout sendMail = (LinearLayout) findViewById(R.id.sendMailID);

        // The array size and the loop bound below are both 4, so a fifth credit view needs both
        // changed or it gets no touch listener.
        TextView[] textViews = new TextView[4];

        textViews[0] = (TextView)findViewById(R.id.OPTEDID);
        textViews[1] = (TextView)findViewById(R.id.OPTEDLicenseID);
        textViews[2] = (TextView)findViewById(R.id.icons8);
        textViews[3] = (TextView)findViewById(R.id.icons8License);

        methods touchHelper = new methods();

        for (int i = 0;i < 4;i++){
            touchHelper.addTouchListener(textViews[i]);
        }

        touchHelper.addTouchListener(sendMail);
    }

    public void sendMail(View v){

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto, with the
        // address already filled in.
        Intent sendMail = new Intent(Intent.ACTION_SENDTO);

        sendMail.setData(Uri.parse("mailto:contact@mail.example"));

        startActivity(sendMail);

    }

    public void openWebsite(View v){

        // Used only when the view id matches none of the four branches; both source ids open the
        // same page.
        Uri uriUrl = Uri.parse("https://google.com");

        if (v.getId() == R.id.OPTEDID){
            uriUrl = Uri.parse("http://dictionary-source.example/OPTED/");
        }
        else if (v.getId() == R.id.OPTEDLicenseID){
            uriUrl = Uri.parse("http://dictionary-source.example/OPTED/");
        }
        else if (v.getId() == R.id.icons8){
            uriUrl = Uri.parse("https://icons8.com/icon/54968/Dictionary");
        }
        else if (v.getId() == R.id.icons8License) {
            uriUrl = Uri.parse("https://icons8.com/license/");
        }

        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);

        startActivity(launchBrowser);

    }
}
