// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent). The feedback service cannot be
// had: startFeedbackActivity() opens a plain dialog whose text is POSTed (content=...) to FEEDBACK_URL,
// which the nineexpress.server setting points at the stand-in backend (DataLoader.toServer). The
// backend answers {"status":"1","count":N}, N being the messages it holds. sync() fetches nothing:
// there are no replies.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvelor.nineexpress.dataload.DataLoader;
import com.galvelor.nineexpress.util.StreamTool;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FeedbackAgent {
	static final String FEEDBACK_URL = "http://feedback.example/fb/send";

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		final EditText input = new EditText(context);
		input.setHint("请输入您的意见或建议");
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("意见反馈").setView(input)
				.setPositiveButton("发送", null).setNegativeButton("取消", null).show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String text = input.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				final Handler handler = new Handler(Looper.getMainLooper());
				new Thread(new Runnable() {
					@Override
					public void run() {
						final String result = send(text);
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}).start();
			}
		});
	}

	/** POSTs the message and answers the toast's text. */
	private static String send(String text) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(DataLoader.toServer(FEEDBACK_URL)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(("content=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
			}
			JSONObject answer = new JSONObject(new String(StreamTool.read(conn.getInputStream()), "UTF-8"));
			if (!"1".equals(answer.optString("status"))) {
				return "反馈发送失败";
			}
			return "反馈已发送，感谢您的意见（共" + answer.optInt("count") + "条）";
		} catch (Exception e) {
			return "无法连接服务器，反馈未发送";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
