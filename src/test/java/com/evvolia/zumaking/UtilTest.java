/*
 * Checks three helpers without the game activity: BillLog packets read off a local socket,
 * ByteLengthFilter on a real EditText, and SaveData's JSON round trip. billLog opens a server on a
 * free port, has sendLog connect to it and reads until the sender closes. packet builds the
 * expected bytes to compare against.
 */
package com.evvolia.zumaking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;

import com.evvolia.util.BillLog;
import com.evvolia.util.ByteLengthFilter;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private byte[] billLog(int platform, String user, String game, String charge) throws Exception {
		// Port 0 picks a free port; the 5 s timeouts make a sender that never connects or never
		// closes fail the test instead of hanging it.
		try (ServerSocket server = new ServerSocket(0)) {
			server.setSoTimeout(5000);
			BillLog.sendLog(activity, "127.0.0.1", server.getLocalPort(), user, game, charge, 1100, platform, false);
			try (Socket socket = server.accept()) {
				socket.setSoTimeout(5000);
				return socket.getInputStream().readAllBytes();
			}
		}
	}

	private static byte[] packet(String header, String user, String game, String charge) {
		// The 32-byte body puts user at offset 0, game at 12, charge at 16 and the int 1100 at 28;
		// the 40-byte frame holds the header, then the body length 32 as an int at offset 4, then
		// each body byte XORed with 0x6d.
		ByteBuffer data = ByteBuffer.allocate(32).put(user.getBytes()).position(12).put(game.getBytes())
				.position(16).put(charge.getBytes()).putInt(28, 1100);
		ByteBuffer out = ByteBuffer.allocate(40).put(header.getBytes()).putInt(4, 32).position(8);
		for (byte b : data.array()) {
			out.put((byte) (b ^ 0x6d));
		}
		return out.array();
	}

	@Test
	public void billLog() throws Exception {
		assertArrayEquals(packet("MXG", "user01", "ZK01", "GOLD100"), billLog(BillLog.GOOGLE, "user01", "ZK01", "GOLD100"));
		assertArrayEquals(packet("MX6", "user01", "ZK01", "GOLD100"), billLog(BillLog.EXTRA, "user01", "ZK01", "GOLD100"));
	}

	@Test
	public void billLogCutsLongFieldsAndNamesMissingOnes() throws Exception {
		// A null user is expected as "NULL", the five-letter game code is cut to 4 bytes and the
		// 14-letter charge to 12, the room each field has in the body.
		assertArrayEquals(packet("MXG", "NULL", "ZK01", "GOLD100GOLD1"), billLog(BillLog.GOOGLE, null, "ZK01x", "GOLD100GOLD100"));
	}

	private static EditText edit(int maxByte, String text) {
		EditText edit = new EditText(RuntimeEnvironment.getApplication());
		edit.setFilters(new InputFilter[] { new ByteLengthFilter(maxByte, "UTF-8") });
		edit.setText(text);
		return edit;
	}

	@Test
	public void byteLengthFilter() {
		assertEquals("abcdefgh", edit(8, "abcdefgh").getText().toString());
		// Each of these Hangul syllables takes 3 bytes in UTF-8, so an 8-byte limit keeps two (6
		// bytes) because a third would make 9; the appended one is refused for the same reason.
		EditText edit = edit(8, "가나다");
		assertEquals("가나", edit.getText().toString());
		edit.append("라");
		assertEquals("가나", edit.getText().toString());
	}

	@Test
	public void saveData() {
		String json = "{\"m_win\":3,\"m_draw\":1,\"m_lose\":2}";
		SaveData data = new SaveData();
		data.setData(json);
		assertEquals(json, data.toJsonString());
		// A cut-off JSON and an empty string are both expected to leave the earlier data in place.
		data.setData("{\"m_win\":");
		data.setData("");
		assertEquals(json, data.toJsonString());
	}
}
