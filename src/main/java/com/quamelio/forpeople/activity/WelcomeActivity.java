/*
 * First-run screen where the user accepts the rules or opens the terms or privacy screens.
 * Accepting records a "rules_accepted" flag through Prefs and continues to the profile form only
 * when the connectivity check passes.
 */
package com.quamelio.forpeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quamelio.forpeople.R;
import com.quamelio.forpeople.utils.InternetConnection;
import com.pixplicity.easyprefs.library.Prefs;
import com.realpacific.clickshrinkeffect.ClickShrinkEffect;

public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        TextView acceptRules, termsBtn, privacyPolicyBtn;

        acceptRules = findViewById(R.id.acceptRules);
        termsBtn = findViewById(R.id.termsBtn);
        privacyPolicyBtn = findViewById(R.id.privacyPolicyBtn);

        ClickShrinkEffect acceptRulesCS = new ClickShrinkEffect(acceptRules);
        ClickShrinkEffect termsBtnCS = new ClickShrinkEffect(termsBtn);
        ClickShrinkEffect privacyPolicyBtnCS = new ClickShrinkEffect(privacyPolicyBtn);

        acceptRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a connection, the flag is stored as true and MainActivity opens without a
                // transition animation; finish removes this screen, so back does not return to it.
                if (InternetConnection.checkConnection(getApplicationContext())){
                    Prefs.putBoolean("rules_accepted", true);
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                    finish();
                } else {
                    // Without a connection, the flag is reset to false and ErrorActivity opens on
                    // top, while this screen stays in the stack beneath it.
                    Prefs.putBoolean("rules_accepted", false);
                    startActivity(new Intent(WelcomeActivity.this, ErrorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                }
            }
        });

        termsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Terms and privacy open on top without finishing this screen, so back returns
                // here.
                startActivity(new Intent(WelcomeActivity.this, TermsActivity.class));
            }
        });

        privacyPolicyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WelcomeActivity.this, PrivacyActivity.class));
            }
        });

    }
}
