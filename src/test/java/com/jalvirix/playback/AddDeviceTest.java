/*
 * Robolectric tests of the add form. Each starts from the list screen's Add button, with the app
 * pointed at the test web server. Logins succeed or fail by the DVR list that INetSDK reads, and
 * P2P ports come from DHProxyClient.
 */
package com.jalvirix.playback;

import static com.jalvirix.playback.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mm.android.dhproxy.client.DHProxyClient;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
	AddDevice add;

	/**
	 * app() stores the server address; AddDevice is then built from the intent Equipos started.
	 */
	@Before
	public void openAddDevice() throws Exception {
		app();
		click(Robolectric.setupActivity(Equipos.class), "Add");
		add = next(AddDevice.class);
	}

	void type(int id, String text) {
		add.<EditText>findViewById(id).setText(text);
	}

	/** Fills the form as a new user would and taps Add */
	void add(String dvr, String port, String user, String password, String ip) {
		type(R.id.dvrname, dvr);
		type(R.id.port, port);
		type(R.id.user, user);
		type(R.id.pass1, password);
		type(R.id.ip, ip);
		click(add, "Add");
	}

	@Test
	public void addsByDomainAndListsIt() throws Exception {
		// The domain field is set first; with no alias typed, the DVR is listed under its name.
		type(R.id.domini, "host");
		add("local", "37777", "admin", "admin", "");
		assertEquals("local", next(Equipos.class).adapter.getItem(0));
	}

	@Test
	public void wrongPasswordOrEmptyPortIsRefused() throws Exception {
		// Two refusals, an empty port and then a password the DVR list rejects. Each shows
		// ErrorAdd, keeps the form open and saves nothing.
		add("localhost", "", "admin", "admin", "127.0.0.1");
		add("localhost", "37777", "admin", "wrong", "127.0.0.1");
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(add.getString(R.string.ErrorAdd), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(app().getDvrNames().isEmpty());
	}

	@Test
	public void addsByP2PSerial() throws Exception {
		// The P2P button swaps the domain field for the alias field.
		click(add, "P2P");
		assertEquals(View.VISIBLE, add.findViewById(R.id.name).getVisibility());
		assertEquals(View.INVISIBLE, add.findViewById(R.id.domini).getVisibility());
		type(R.id.name, "Office");
		add("DVR0002", "37778", "viewer", "secret", "");
		// The list shows the alias, not the serial.
		assertEquals("Office", next(Equipos.class).adapter.getItem(0));
		app().selectDvr("Office");
		assertTrue(app().getSelectedDvr().isP2p());
	}

	@Test
	public void p2pWithoutAliasIsRefusedAndBackFreesThePort() throws Exception {
		click(add, "P2P");
		// Without an alias the add is refused, yet the proxy port opened for port 37778 stays open
		// until back.
		add("DVR0002", "37778", "viewer", "secret", "");
		assertEquals(add.getString(R.string.alias_required), ShadowToast.getTextOfLatestToast());
		assertEquals(1, new DHProxyClient().portStatus(37778));
		// Back must release the port and return to an unchanged list.
		back(add);
		assertEquals(0, new DHProxyClient().portStatus(37778));
		next(Equipos.class);
		assertTrue(app().getDvrNames().isEmpty());
	}

	@Test
	public void scanResultFillsTheDvrName() {
		// The click goes through ScanButtonListener; the scanner's reply is fed back as a result
		// carrying SCAN_RESULT.
		add.findViewById(R.id.btnScan).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		assertEquals(0, scan.requestCode);
		shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "DVR0001"));
		assertEquals("DVR0001", add.<EditText>findViewById(R.id.dvrname).getText().toString());
	}
}
