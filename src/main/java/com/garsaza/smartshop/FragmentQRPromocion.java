/*
 * Renders a redemption QR code from the "idAfiliado" and "idPromocion" string extras that
 * FragmentDetallePromocion.generarQR puts on the Activity Intent. The payload is both ids followed
 * by the current time in milliseconds, encoded by QRCodeEncoder at the size given. The cancel
 * button switches the selected tab back to FragmentDetallePromocion.
 */
package com.garsaza.smartshop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.qr.QRCodeEncoder;

import java.util.Date;

public class FragmentQRPromocion extends Fragment
{
	private View rootView;
	private Button btnCancelarRedmirPromocion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fm_qr_promocion, container, false);

		String idAfiliado = this.getActivity().getIntent().getStringExtra("idAfiliado");
		String idPromocion = this.getActivity().getIntent().getStringExtra("idPromocion");

		ImageView imageView = (ImageView) rootView.findViewById(R.id.qrCode);
		imageView.setVisibility(View.VISIBLE);

		// Joined with no separators, so affiliate "12", promotion "34" and time 1000 give
		// "12341000". The time part makes the payload differ each time the view is created.
		String qrData = idAfiliado + idPromocion + new Date().getTime();
		// Passed to QRCodeEncoder as its last argument.
		int qrCodeDimention = 800;

		QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(qrData, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), qrCodeDimention);

		try
		{
			Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
			imageView.setImageBitmap(bitmap);
		}
		catch(WriterException e)
		{
			e.printStackTrace();
		}

		btnCancelarRedmirPromocion = (Button) rootView.findViewById(R.id.btnCancelarRedimirPromocion);

		btnCancelarRedmirPromocion.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActionBarActivity mActivity = (ActionBarActivity) getActivity();
				ActionBar ab = mActivity.getSupportActionBar();
				ActionBar.Tab tab = ab.getSelectedTab();

				// Swapping the listener before select() returns the tab to the promotion detail,
				// which reloads from the extras still on the Intent.
				tab.setTabListener(new TabsListener(getActivity(), "detallePromocionCategoria", FragmentDetallePromocion.class));
				tab.select();

				AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_DETALLE_TIENDA";
			}
		});

		ActionBarActivity mActivity = (ActionBarActivity) getActivity();
		ActionBar ab = mActivity.getSupportActionBar();
		ActionBar.Tab tab = ab.getSelectedTab();

		// Set at creation, and the cancel button replaces it when clicked.
		tab.setTabListener(new TabsListener(getActivity(), "categorias", FragmentsCategorias.class));

		return rootView;
	}

}
