/*
 * Profile form for name, age and city, backed by the signed-in user's record at /users/<uid> in
 * the Realtime Database. onCreate starts a one-time read that fills the three fields once it
 * returns. The Next button validates the trimmed inputs, hides the keyboard, writes them back
 * through saveData and opens GenderActivity. hideKeyboard is static, so any activity can call it.
 */
package com.quamelio.forpeople.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

public class MainActivity extends AppCompatActivity {

    EditText nameField, ageField, cityField;

    /**
     * Null until the first read completes; only the read callback uses it.
     */
    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Called before the fields are looked up, but the views are only touched in the callback,
        // which runs later, after onCreate has assigned them.
        getMyUserInfo();

        nameField = findViewById(R.id.nameField);
        ageField = findViewById(R.id.ageField);
        cityField = findViewById(R.id.cityField);
        TextView nextBtn = findViewById(R.id.nextBtn);

        ClickShrinkEffect nextBtnCS = new ClickShrinkEffect(nextBtn);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in the order name, age, city, and only the first empty one is
                // reported; a name of only spaces trims to an empty string and gets the name toast
                // even if age is blank too.
                if (nameField.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Поле имя пустое!", Toast.LENGTH_SHORT).show();
                } else if (ageField.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Поле возраст пустое!", Toast.LENGTH_SHORT).show();
                } else if (cityField.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Поле город пустое!", Toast.LENGTH_SHORT).show();
                } else {
                    hideKeyboard(MainActivity.this);
                    // Values are passed trimmed, so leading and trailing spaces are never stored.
                    saveData(nameField.getText().toString().trim(),
                            ageField.getText().toString().trim(),
                            cityField.getText().toString().trim());
                }
            }
        });
    }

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
                // Replaces anything the user typed while the read was in flight with the stored
                // values.
                nameField.setText(userModel.getName());
                ageField.setText(userModel.getAge());
                cityField.setText(userModel.getLocation());
                pd.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                pd.dismiss();
            }
        });
    }

    /**
     * Writes name, age and location as three separate string children, so other children such as
     * lookFor are left untouched; GenderActivity is started right after the writes are issued,
     * without waiting for them to complete.
     */
    private void saveData(String name, String age, String city){
        FirebaseDatabase.getInstance().getReference("/users/"+ FirebaseAuth.getInstance().getUid()).child("name").setValue(name);
        FirebaseDatabase.getInstance().getReference("/users/"+ FirebaseAuth.getInstance().getUid()).child("age").setValue(age);
        FirebaseDatabase.getInstance().getReference("/users/"+ FirebaseAuth.getInstance().getUid()).child("location").setValue(city);
        startActivity(new Intent(MainActivity.this, GenderActivity.class));
    }

    /**
     * Flag 0 asks for the keyboard to be hidden with no extra conditions.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
