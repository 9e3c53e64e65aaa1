package com.app.minharepresentacao.minharepresentacaoapp;

import android.os.Bundle;

/**
 * Registers the user's representation on the editarRepresentante form. Only the name is required;
 * it is sent to the server as an insert.
 */
public class addRepresentante extends editarRepresentante
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        flagAdicionar = "true";
        idrepresentante = "-1";
        super.onCreate(savedInstanceState);
    }

    @Override
    void carregarRepresentante()
    {
        showProgress(false);
    }
}
