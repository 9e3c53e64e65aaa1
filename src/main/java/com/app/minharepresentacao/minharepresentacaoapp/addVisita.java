/*
 * Records a visit for a client, with a chosen date and a description, in the local database, then
 * opens a client screen. The calendar listener keeps the tapped day as the calendar's date, so the
 * save button can read it back, format it and store it with idcliente. flagadicionar, read from
 * the launching intent, picks whether the client's edit screen or add screen opens afterwards.
 */
package com.app.minharepresentacao.minharepresentacaoapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class addVisita extends AppCompatActivity {

    String mDatavisita="";
    EditText descricaovisita;
    CalendarView datavisita;
    Boolean flagadicionar;

    String idcliente;
    String mToken;
    database db = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_visita);

        SharedPreferences settings = getSharedPreferences("datauser", Context.MODE_PRIVATE);
        mToken =settings.getString("token","");
        Intent i = getIntent();
        idcliente = i.getStringExtra("idcliente");
        // A missing extra gives false, which leads to editarCliente after saving.
        flagadicionar = i.getBooleanExtra("flagadicionar", false);
        descricaovisita = (EditText) findViewById(R.id.editTextDescricaoVisita);
        datavisita = (CalendarView) findViewById(R.id.textViewDataVisita);
        // getDate keeps the date last set in code, not the day the user taps, so the tapped day
        // is set as the calendar's date.
        datavisita.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar dia = Calendar.getInstance();
                dia.set(year, month, dayOfMonth);
                view.setDate(dia.getTimeInMillis());
            }
        });
        ImageButton btnSalvarVisita = (ImageButton) findViewById(R.id.btnSalvarVisita);
        btnSalvarVisita.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A new database object is built on every save, on the UI thread.
                db = new database(addVisita.this);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // getDate gives the chosen day in milliseconds. It is formatted in the device's
                // default time zone as dd/MM/yyyy, for example "05/03/2020".
                String selectedDate = sdf.format(new Date(datavisita.getDate()));
                // The description is saved exactly as typed, and an empty one is saved too.
                db.addVisitasCliente(idcliente, "-1", selectedDate, descricaovisita.getText().toString(), "true", "false");

                Toast toast = Toast.makeText(getApplicationContext(), "Visita cadastrada com sucesso!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER, 0, 0);
                toast.show();
                // This activity is not finished, so it stays on the back stack under the client
                // screen it opens. Both targets get the same idcliente.
                if (!flagadicionar) {
                    Intent p = new Intent(addVisita.this, editarCliente.class);
                    p.putExtra("idcliente", idcliente);
                    startActivity(p);
                } else {
                    Intent p = new Intent(addVisita.this, addCliente.class);
                    p.putExtra("idcliente", idcliente);
                    startActivity(p);
                }
            }
        });
    }



}
