/*
 * Collects an e-mail and password, checks on the device that neither is empty, and hands them to
 * Firebase Auth. The intent flag, read once in onCreate, sets both the button label and which Auth
 * call runs. The result comes back to a listener bound to this activity: on success it starts
 * MainActivity and finishes itself so Back does not return to the form; on failure it shows
 * Firebase's exception message in a toast and stays open.
 */
package com.quamelio.forpeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.quamelio.forpeople.R;
import com.realpacific.clickshrinkeffect.ClickShrinkEffect;

/**
 * E-mail and password form. The "type" extra picks the action: true creates the account, false
 * signs in. Either way success opens the profile form.
 */
public class SignInActivity extends AppCompatActivity {

    EditText emailField, passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // The default is false, so a launch without the extra signs in instead of creating an
        // account.
        final boolean signUp = getIntent().getBooleanExtra("type", false);

        emailField = findViewById(R.id.emailField);
        passwordField = findViewById(R.id.passwordField);
        TextView signInBtn = findViewById(R.id.signInBtn);
        signInBtn.setText(signUp ? "Зарегистрироваться" : "Войти");

        ClickShrinkEffect signInBtnCS = new ClickShrinkEffect(signInBtn);

        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the e-mail is trimmed; the password is taken exactly as typed, so spaces
                // count in it.
                String email = emailField.getText().toString().trim();
                String password = passwordField.getText().toString();
                // The e-mail is checked first, so with both fields empty only the e-mail toast
                // shows.
                if (email.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Поле e-mail пустое!", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Поле пароль пустое!", Toast.LENGTH_SHORT).show();
                } else {
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    (signUp ? auth.createUserWithEmailAndPassword(email, password)
                            : auth.signInWithEmailAndPassword(email, password))
                            .addOnCompleteListener(SignInActivity.this, new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        startActivity(new Intent(SignInActivity.this, MainActivity.class));
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }
}
