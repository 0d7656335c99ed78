/*
 * Tests the list screen and the viewer it opens. Before each test two DVRs are saved: Home,
 * reached directly on loopback port 37777 with audio on, and Office, a P2P serial on port 37778
 * without audio. Opening a DVR waits for LoadDevicesTask to finish. Playback is checked through
 * the lines INetSDK writes to ShadowLog.
 */
package com.jalvirix.playback;

import static com.jalvirix.playback.Launch.*;
import static org.junit.Assert.*;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.ContextMenu.ContextMenuInfo;
import android.widget.*;
import android.widget.AdapterView.AdapterContextMenuInfo;

import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.MMUtilityActivity;
import com.mm.android.dhproxy.client.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;

/** The list screen and the viewer it opens */
@RunWith(RobolectricTestRunner.class)
public class EquiposTest {
	Equipos equipos;

	/** Saves a DVR of the stand-in list as AddDevice does */
	static void save(String dvr, String port, String user, String password, boolean p2p, String alias) throws Exception {
		// Fixed values: protocol P, no push, empty IP, audio only for direct DVRs, all stream
		// settings 1 and one channel.
		app().addDvr(dvr, user, password, port, "P", false, "", p2p, alias, !p2p, 1, 1, 1, (byte) 1);
	}

	@Before
	public void twoSavedDvrs() throws Exception {
		save("localhost", "37777", "admin", "admin", false, "Home");
		save("DVR0002", "37778", "viewer", "secret", true, "Office");
		equipos = Robolectric.setupActivity(Equipos.class);
	}

	/** Chooses an entry of the context menu of the DVR at this position */
	void contextMenu(int item, final int position) {
		// The anonymous item reports the row position as its menu info, as a long-press on that
		// row would.
		equipos.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenuInfo getMenuInfo() {
				return new AdapterContextMenuInfo(null, position, position);
			}
		});
	}

	Viewer open(int position) throws Exception {
		// A tap selects the row and starts loading. The list finishes only when DeviceHandler gets
		// a nonzero login.
		equipos.<ListView>findViewById(R.id.listView1).performItemClick(null, position, position);
		assertTrue(equipos.loadingDialog.isShowing());
		waitFor(() -> equipos.isFinishing());
		assertFalse(equipos.loadingDialog.isShowing());
		return next(Viewer.class);
	}

	static boolean logged(String text) {
		// This matches by prefix, so a log line may carry more after the text.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.startsWith(text))
				return true;
		return false;
	}

	@Test
	public void editReplacesTheDvr() throws Exception {
		// Editing Home opens the form filled from the saved DVR. After saving, the edited DVR is
		// listed after Office.
		contextMenu(R.id.cnt_mnu_edit, 0);
		AddDevice add = next(AddDevice.class);
		assertEquals("admin", add.<EditText>findViewById(R.id.user).getText().toString());
		add.<Switch>findViewById(R.id.audio).setChecked(false);
		add.<EditText>findViewById(R.id.dvrname).setText("0.0.0.0");
		add.<EditText>findViewById(R.id.ip).setText("127.0.0.1");
		click(add, "Add");
		assertEquals("[Office, 0.0.0.0]", app().getDvrNames().toString());
		app().selectDvr("0.0.0.0");
		assertFalse(app().getSelectedDvr().isAudio());
	}

	@Test
	public void deleteAsksAndOnlyOkRemovesIt() throws Exception {
		// Cancel comes first, and the count stays at two; then OK removes Office.
		contextMenu(R.id.cnt_mnu_delete, 1);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(2, equipos.adapter.getCount());
		contextMenu(R.id.cnt_mnu_delete, 1);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(1, equipos.adapter.getCount());
		// Calling onCreate again reloads the saved file, showing that the deletion was written.
		app().onCreate();
		assertEquals("[Home]", app().getDvrNames().toString());
	}

	@Test
	public void tapOpensAP2PDvrThroughTheProxy() throws Exception {
		Viewer viewer = open(1);
		// While the viewer is open, the proxy port for Office stays open; back frees it.
		assertEquals(1, new DHProxyClient().portStatus(37778));
		back(viewer);
		assertEquals(0, new DHProxyClient().portStatus(37778));
		next(Equipos.class);
	}

	@Test
	public void aDvrThatRefusesStaysOnTheList() throws Exception {
		// Old uses Home's port but not its password. Its IP is empty, so both login attempts are
		// refused and the handle is 0.
		save("localhost", "37777", "admin", "changed", false, "Old");
		app().selectDvr("Old");
		equipos.startLoading();
		waitFor(() -> !equipos.loadingDialog.isShowing());
		assertEquals(equipos.getString(R.string.ErrorLogin), ShadowToast.getTextOfLatestToast());
		assertFalse(equipos.isFinishing());
	}

	@Test
	public void viewerPlaysFromTheDateUntilTheEndOfTheStream() throws Exception {
		Viewer viewer = open(0);
		// The progress dialog is the latest one shown, and the label shows the MyApp date as
		// HH:MM.
		assertSame(viewer.progressDialog, ShadowDialog.getLatestDialog());
		assertEquals(String.format("%tR", app().getDate()), viewer.<TextView>findViewById(R.id.time).getText().toString());
		// Home has audio on, so sound is enabled on PlaySDK port 0.
		assertTrue(logged("sound on port 0"));
		waitFor(() -> !viewer.progressDialog.isShowing());
		// When the stream ends, the end callback stops the very handle that played.
		waitFor(() -> logged("stop playback " + viewer.playHandle + ": true"));
		back(viewer);
		// Back has already logged out, so a second logout finds no session and returns false.
		assertFalse(INetSDK.Logout(viewer.getIntent().getLongExtra("login", 0)));
		next(Equipos.class);
	}

	@Test
	public void aPickedTimeRestartsThePlaybackThere() throws Exception {
		Viewer viewer = open(0);
		long first = viewer.playHandle;
		// Picking 05:07 updates the label and the MyApp date. It stops the first playback and
		// starts another from the new date, which then also runs to its end.
		click(viewer.findViewById(R.id.time));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(5, 7);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("05:07", viewer.<TextView>findViewById(R.id.time).getText().toString());
		assertTrue(logged("stop playback " + first + ": true"));
		assertTrue(logged("playback " + viewer.playHandle + " of channel 0 from " + app().getDate()));
		assertEquals("05:07", String.format("%tR", app().getDate()));
		waitFor(() -> logged("stop playback " + viewer.playHandle + ": true"));
	}

	@Test
	public void proxyScreensShowTheAddForm() {
		// MainActivity shows the add form and an options menu, and MMUtilityActivity has the scan
		// button.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertNotNull(main.findViewById(R.id.dvrname));
		assertTrue(main.onCreateOptionsMenu(new RoboMenu()));
		assertNotNull(Robolectric.setupActivity(MMUtilityActivity.class).findViewById(R.id.btnScan));
	}
}
