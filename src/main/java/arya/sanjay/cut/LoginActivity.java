/*
 * Signs the user in by phone number and links that number to a Parse user. onCreate clears any
 * earlier phone session and wires a button that starts phone authentication with authCallback. On
 * success the number goes into CUT.phone and is saved, then a Parse sign-up with the number as
 * username is tried. A new account goes straight to HomeActivity; an existing one (code 202) first
 * restores the first matching TimeTable row into CUT's arrays; any other error still goes on to
 * HomeActivity. A progress dialog blocks the screen until one of these paths finishes.
 */
package arya.sanjay.cut;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.digits.sdk.android.AuthCallback;
import com.digits.sdk.android.AuthConfig;
import com.digits.sdk.android.Digits;
import com.digits.sdk.android.DigitsException;
import com.digits.sdk.android.DigitsSession;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import java.util.List;
import java.util.UUID;

public class LoginActivity extends AppCompatActivity {
    AuthCallback authCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Each visit starts with no active phone session, so authentication does not reuse an
        // earlier one.
        Digits.getInstance();
        Digits.clearActiveSession();

        authCallback = new AuthCallback() {
            @Override
            public void success(DigitsSession digitsSession, final String phoneNumber) {
                Toast.makeText(getApplicationContext(), "Login successful with " + phoneNumber, Toast.LENGTH_LONG).show();

                Log.d("Digits","session = "+ digitsSession.getId());

                // The number is saved right away, so load_subject can read it back and attach it
                // to the push installation.
                CUT.phone = phoneNumber;
                CUT.save_subject();

                ParseUser user = new ParseUser();
                user.setUsername(phoneNumber);
                // The password is random and kept nowhere in this code; sign-up is used to create
                // the user or to find that the username already exists.
                user.setPassword(UUID.randomUUID().toString());

                // Not cancelable, so the user cannot leave during the network calls; every branch
                // below dismisses it before opening HomeActivity.
                final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this,R.style.MyAlertDialogStyle);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                user.signUpInBackground(new SignUpCallback() {
                    public void done(ParseException e) {
                        if (e == null) {
                            Log.d("Parse","SignUp");

                            //Answers
                            Answers.getInstance().logSignUp(new SignUpEvent()
                                    .putMethod("Digits")
                                    .putCustomAttribute("number",phoneNumber)
                                    .putSuccess(true));

                            progressDialog.dismiss();
                            startActivity(new Intent(LoginActivity.this,HomeActivity.class));
                            // Finishing removes the login screen from the back stack.
                            finish();
                        } else {
                            // 202: username already taken, so the user exists and their timetable is restored
                            if(e.getCode() == 202){
                                Log.d("Parse","Login");

                                //Answers
                                Answers.getInstance().logLogin(new LoginEvent()
                                        .putMethod("Digits")
                                        .putCustomAttribute("number",phoneNumber)
                                        .putSuccess(true));

                                ParseQuery<ParseObject> query = ParseQuery.getQuery("TimeTable");
                                // Matches rows by the number held in the active phone session.
                                query.whereEqualTo("phone",Digits.getActiveSession().getPhoneNumber());
                                query.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> parseObjects, ParseException e) {
                                        if(e==null){
                                            Log.d("query","Successful");
                                            // Only the first match is used; with no match or a
                                            // query error the local timetable stays as it is, and
                                            // login still continues.
                                            if(parseObjects.size()>0){
                                                ParseObject parseObject = parseObjects.get(0);
                                                CUT.subjects = CUT.gson.fromJson(parseObject.getString("subjects"), String[].class);
                                                CUT.titles = CUT.gson.fromJson(parseObject.getString("titles"), String[].class);
                                                CUT.rooms = CUT.gson.fromJson(parseObject.getString("rooms"), String[].class);
                                                CUT.teachers = CUT.gson.fromJson(parseObject.getString("teachers"), String[].class);
                                                CUT.labs = CUT.gson.fromJson(parseObject.getString("labs"), Boolean[].class);
                                                CUT.colors = CUT.gson.fromJson(parseObject.getString("colors"), String[].class);
                                                // Persists the restored arrays and refreshes the
                                                // widgets before the home screen opens.
                                                CUT.save_subject();
                                            }
                                        }

                                        progressDialog.dismiss();
                                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                        finish();
                                    }
                                });
                            }else {
                                // Other sign-up errors are logged, and the user is let in with the
                                // local timetable unchanged.
                                Log.d("Parse", e.getMessage());

                                //Answers
                                Answers.getInstance().logCustom(new CustomEvent("SignUp.Login")
                                        .putCustomAttribute("number",phoneNumber));

                                progressDialog.dismiss();
                                startActivity(new Intent(LoginActivity.this,HomeActivity.class));
                                finish();
                            }
                        }
                    }
                });
            }

            @Override
            public void failure(DigitsException e) {
                // The failed session is cleared in the same way as in onCreate, so the next tap
                // starts a fresh attempt.
                Digits.getInstance();
                Digits.clearActiveSession();

                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                Log.d("Digits", "Sign in with Digits failure", e);
            }
        };

        Button auth = (Button) findViewById(R.id.auth_button);
        auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A config is built on each click, always with the same callback.
                AuthConfig.Builder authConfigBuilder = new AuthConfig.Builder().withAuthCallBack(authCallback);
                Digits.authenticate(authConfigBuilder.build());
            }
        });
    }
}
