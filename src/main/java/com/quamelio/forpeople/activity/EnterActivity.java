/*
 * Entry screen with two buttons that both open SignInActivity, differing only in the boolean
 * "type" extra they pass, each with a shrink effect on press.
 */
package com.quamelio.forpeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quamelio.forpeople.R;
import com.realpacific.clickshrinkeffect.ClickShrinkEffect;

public class EnterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);

        TextView signInBtn, signUpBtn;

        signInBtn = findViewById(R.id.signInBtn);
        signUpBtn = findViewById(R.id.signUpBtn);

        ClickShrinkEffect signInBtnCS = new ClickShrinkEffect(signInBtn);
        ClickShrinkEffect signUpBtnCS = new ClickShrinkEffect(signUpBtn);

        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign in sends "type" as false and sign up below sends true; nothing else in the
                // two intents differs.
                startActivity(new Intent(EnterActivity.this, SignInActivity.class).putExtra("type", false));
            }
        });

        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same target as sign in, with "type" set to true.
                startActivity(new Intent(EnterActivity.this, SignInActivity.class).putExtra("type", true));
            }
        });

    }
}
