/*
 * Shows a QR code for redeeming a promotion. The affiliate id, promotion id and local come from
 * the launching intent. The code's text joins both ids with the current time in milliseconds, so
 * each time the screen is created it shows a different code. The cancel button finishes this
 * screen and opens the promotion detail screen, passing the ids back as ints along with the local.
 * It also overwrites the global previous-screen marker.
 */
package com.garsaza.smartshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.qr.QRCodeEncoder;

import java.util.Date;

public class QRPromocionActivity extends ActionBarActivity{

    private String idAfiliado;
    private String idPromocion;
    private Button btnCancelarRedmirPromocion;

    private LocalTO local;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrpromocion);

        // Both ids are read as strings; the cancel handler parses them with Integer.parseInt, so a
        // missing or non-numeric value throws NumberFormatException there.
        idAfiliado= getIntent().getStringExtra("idAfiliado");
        idPromocion= getIntent().getStringExtra("idPromocion");
        local = (LocalTO) getIntent().getSerializableExtra("local");
        Toolbar toolbar = (Toolbar) findViewById(R.id.screen_default_toolbar);
        toolbar.setTitle("Redimir Promoción");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });


        ImageView imageView = (ImageView) findViewById(R.id.qrCode);
        imageView.setVisibility(View.VISIBLE);
        Date nowDate = new Date();


        // No separators are used, so ids "12" and "7" give "127" followed directly by the
        // timestamp digits.
        String qrData = idAfiliado+idPromocion+nowDate.getTime();

        // Passed to QRCodeEncoder as its dimension argument.
        int qrCodeDimention = 800;

        final QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(qrData, null,
                "TEXT_TYPE",BarcodeFormat.QR_CODE.toString(), qrCodeDimention);

        try {

            // Obtiene el bitmap del código QR
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();

            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On failure only the stack trace is printed; the image view stays visible but shows
            // no bitmap.
            e.printStackTrace();
        }

        btnCancelarRedmirPromocion = (Button) findViewById(R.id.btnCancelarRedimirPromocion);
        btnCancelarRedmirPromocion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detallePromocionActivity = new Intent(QRPromocionActivity.this, DetallePromocionActivity.class);
                // This is a global static marker, so whatever reads it next sees this value.
                AppConstante.ACTIVITY_ANTERIOR =  "ACTIVITY_DETALLE_TIENDA";
                detallePromocionActivity.putExtra("idAfiliado", Integer.parseInt(idAfiliado));
                detallePromocionActivity.putExtra("promocion",Integer.parseInt(idPromocion));

                detallePromocionActivity.putExtra("local", local);
                // Finishing before starting the detail screen removes this screen from the back
                // stack, so pressing back from the detail screen does not return to the QR code.
                finish();
                startActivity(detallePromocionActivity);

            }
        });



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No menu resource is inflated, so the menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        else if (id == android.R.id.home){
            // The home action closes this screen, just as the toolbar's back arrow does through
            // onBackPressed.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
