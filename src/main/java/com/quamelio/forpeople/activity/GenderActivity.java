/*
 * Lets the signed-in user choose whether they look for a man or a woman, stores that choice in the
 * Realtime Database under their user record, and moves on to the search screen. On start
 * getMyUserInfo reads /users/<uid> once and highlights the stored choice. Each tap highlights one
 * option, writes "lookFor" through saveData and reads the record again to refresh userModel. The
 * Next button proceeds only once userModel holds a non-empty lookFor.
 */
package com.quamelio.forpeople.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quamelio.forpeople.R;
import com.quamelio.forpeople.model.UserModel;
import com.realpacific.clickshrinkeffect.ClickShrinkEffect;

public class GenderActivity extends AppCompatActivity {

    /**
     * Starts as an empty model so the Next check can run before the first read returns; each
     * completed read replaces it.
     */
    UserModel userModel = new UserModel();
    TextView manText, womanText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);

        getMyUserInfo();

        TextView nextBtn;
        nextBtn = findViewById(R.id.nextBtn);
        manText = findViewById(R.id.manText);
        womanText = findViewById(R.id.womanText);

        ClickShrinkEffect nextBtnCS = new ClickShrinkEffect(nextBtn);
        ClickShrinkEffect manTextCS = new ClickShrinkEffect(manText);
        ClickShrinkEffect womanTextCS = new ClickShrinkEffect(womanText);

        manText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manText.setBackgroundResource(R.drawable.selected_background);
                womanText.setBackgroundResource(R.drawable.unselected_background);
                // The highlight changes at once, while userModel only learns the new value when
                // the re-read in saveData completes.
                saveData("man");
            }
        });

        womanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                womanText.setBackgroundResource(R.drawable.selected_background);
                manText.setBackgroundResource(R.drawable.unselected_background);
                saveData("woman");
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the last value read from the database, not the option highlighted on
                // screen.
                if (userModel.getLookFor() != null && !userModel.getLookFor().isEmpty()){
                    // CLEAR_TOP closes the activities above an existing SearchActivity in the task
                    // if one is already there.
                    startActivity(new Intent(GenderActivity.this, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    // Without a stored choice the user stays on this screen and only sees a short
                    // warning toast.
                    Toast.makeText(getApplicationContext(), "Укажите кого вы ищите!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Shows a progress dialog, then reads the user record once; the dialog is dismissed on both
     * success and cancellation.
     */
    private void getMyUserInfo(){
        ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setMessage("Загрузка...");
        pd.show();

        FirebaseDatabase.getInstance().getReference("/users/"+ FirebaseAuth.getInstance().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                userModel = dataSnapshot.getValue(UserModel.class);
                if (userModel == null) userModel = new UserModel(); // no record yet: an empty profile
                // Exactly "man" highlights manText; any other non-empty value, such as "woman",
                // highlights womanText.
                if (userModel.getLookFor() != null && !userModel.getLookFor().isEmpty()){
                    if (userModel.getLookFor().equals("man")){
                        manText.setBackgroundResource(R.drawable.selected_background);
                        womanText.setBackgroundResource(R.drawable.unselected_background);
                    } else {
                        womanText.setBackgroundResource(R.drawable.selected_background);
                        manText.setBackgroundResource(R.drawable.unselected_background);
                    }
                } else {
                    // No stored choice clears both highlights.
                    manText.setBackgroundResource(R.drawable.unselected_background);
                    womanText.setBackgroundResource(R.drawable.unselected_background);
                }
                pd.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                pd.dismiss();
            }
        });
    }

    private void saveData(String gender){
        // Writes only the lookFor child, so the rest of the record is left as it is, then reloads
        // the record so userModel can pick up the new value.
        FirebaseDatabase.getInstance().getReference("/users/"+ FirebaseAuth.getInstance().getUid()).child("lookFor").setValue(gender);
        getMyUserInfo();
    }
}
