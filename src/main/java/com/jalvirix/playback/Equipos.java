/*
 * Lists the saved recorders by name and leads to adding, editing, deleting, log viewing and
 * loading. The adapter is built from MyApp.getDvrNames at creation. The context menu first makes
 * the long-pressed entry MyApp's selected one, which AddDevice in edit mode and startLoading then
 * read. Every move to another screen finishes this activity.
 */
package com.jalvirix.playback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

public class Equipos extends Activity {

	final Handler handler = new DeviceHandler(this);
	ArrayAdapter<String> adapter;
	ProgressDialog loadingDialog;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_equipos);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		MyApp myapp = (MyApp) getApplicationContext();
		listView = findViewById(R.id.listView1);
		// Positions in this adapter are what the context menu uses to find the pressed name.
		adapter = new ArrayAdapter<String>(this, R.layout.simplerow,
				myapp.getDvrNames());

		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DeviceItemClickListener(this));
		// Long presses on rows open the menu inflated in onCreateContextMenu.
		registerForContextMenu(listView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actions, menu);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// selectDvr runs before the item is checked, so both edit and delete act on the
		// long-pressed entry, and any other item still changes the selection.
		final String dvrName = adapter.getItem(info.position);
		MyApp myApp = (MyApp) getApplicationContext();
		myApp.selectDvr(dvrName);
		switch (item.getItemId()) {
		case R.id.cnt_mnu_edit:
			Intent intent = new Intent(Equipos.this, AddDevice.class);
			// AddDevice reads this flag in onCreate and pre-fills its form from the selected
			// entry.
			intent.putExtra("edit", true);
			startActivity(intent);
			finish();
			break;

		case R.id.cnt_mnu_delete:
			// Delete asks first with a message such as the confirm text plus " cam1?"; the OK and
			// Cancel buttons are handled by the two listener classes.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder.setTitle(getString(R.string.Delete));
			TextView msgTv = new TextView(this);
			msgTv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			msgTv.setText(getString(R.string.confirm) + " " + dvrName + "?");
			LinearLayout alertLl = new LinearLayout(this);
			alertLl.setOrientation(LinearLayout.VERTICAL);
			alertLl.addView(msgTv);
			alertDialogBuilder.setView(alertLl);
			alertDialogBuilder.setPositiveButton("OK", new ConfirmDeleteListener(
					this));
			alertDialogBuilder
					.setNegativeButton("Cancel", new CancelDeleteListener(
							this));
			alertDialogBuilder.show();
		default:
			break;
		}

		return true;
	}


	/**
	 * Metodo que se ejecuta cuando se pulsa el boton de añadir
	 * 
	 * @param view
	 */
	public void addButton(View view) {
		final Intent i = new Intent(Equipos.this, AddDevice.class);
		startActivity(i);
		finish();
	}

	/**
	 * Metodo que muestra el dialogo de carga y lanza la carga de datos en
	 * otro hilo
	 */
	public void startLoading() {
		MyApp myapp = (MyApp) getApplicationContext();
		// Only entries whose protocol is "P", the value AddDevice always stores, start loading;
		// otherwise nothing happens. The dialog is shown before the thread starts so it is already
		// visible while LoadDevicesTask runs.
		if (myapp.getSelectedDvr().getProtocol().contentEquals("P")) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setTitle(getString(R.string.Loading));
			loadingDialog.setMessage(getString(R.string.PBMessage));
			loadingDialog.setIcon(R.drawable.icon);
			loadingDialog.show();
			Thread t = new Thread(new LoadDevicesTask(this));
			t.start();
		}

	}

	public void viewLog(View v) {
		// Opens the log screen; its back key returns by starting a new Equipos.
		Intent intent = new Intent(Equipos.this, LogActivity.class);
		startActivity(intent);
		finish();
	}

}
