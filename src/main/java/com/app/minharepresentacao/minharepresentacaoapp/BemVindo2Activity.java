/*
 * Greets a signed-in user who has no representation registered yet. It shows the stored user's
 * name in upper case, and OK opens addRepresentante and closes this screen. Back does not leave
 * directly: a dialog either keeps the user here or clears the "datauser" preferences, the same
 * file Login reads its token from, and then opens Login.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BemVindo2Activity extends AppCompatActivity {

    /**
     * Replaces the default back behaviour with a non-cancellable dialog, so the screen can be left
     * only through one of the dialog's two buttons or through OK.
     */
    @Override
    public void onBackPressed(){


        new AlertDialog.Builder(BemVindo2Activity.this).setTitle("minhaRepresentacao")
                .setCancelable(false)
                .setMessage("Para que seja possível dar continuidade, você precisa cadastrar uma representação. Só precio do nome.")
                .setPositiveButton("Continuar o cadastro", new DialogInterface.OnClickListener() {
                    // The empty handler just lets the dialog close, and the user stays on this
                    // screen to go on with the registration.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                })
                .setNegativeButton("Sair do sistema", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences settings = getSharedPreferences("datauser", MODE_PRIVATE);
                        SharedPreferences.Editor edit = settings.edit();

                        // Clearing removes the stored token, so Login shows its form instead of
                        // forwarding. commit writes synchronously, so the file is empty before
                        // Login starts.
                        edit.clear().commit();

                        Intent intent = new Intent(BemVindo2Activity.this, Login.class);

                        startActivity(intent);

                    }

                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bem_vindo2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Requires a stored user with a non-null nome, since both are dereferenced below.
        database db = new database(this);
        database.Usuario user = db.getUsuario();

        TextView nome = (TextView) findViewById(R.id.textViewNome);

        nome.setText(user.nome.toString().toUpperCase());

        Button btnOK = (Button) findViewById(R.id.btnOk);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(BemVindo2Activity.this, addRepresentante.class);
                startActivity(intent);
                // Finishing keeps this screen off the back stack once addRepresentante is open.
                finish();

            }
        });

    }
}
