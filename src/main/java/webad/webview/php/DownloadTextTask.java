/*
 * Sends a POST to the first URL argument on a background thread and hands the whole response body
 * to the listener on the UI thread. Header and user agent settings come from GlobalVariables, and
 * each is applied only when nonempty. Failures are printed and produce an empty string instead of
 * an exception, so the listener gets "" whether the request failed or the body was empty.
 */
package webad.webview.php;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;

public class DownloadTextTask extends AsyncTask<String, Integer, String> {
	
	/**
	 * Copied when the task is created, so later changes to GlobalVariables do not reach tasks
	 * already built.
	 */
	public String headerName = GlobalVariables.getInstance().DEFAULT_HEADER_NAME;
	public String headerValue = GlobalVariables.getInstance().DEFAULT_HEADER_VALUE;
	
	public interface OnTextDownloadedListener	{

		public void onTextDownloaded(String result);
	}
	
	public OnTextDownloadedListener onTextDownloadedListener = null;

	public void setOnTextDownloaded(OnTextDownloadedListener onTextDownloadedListener)
	{
		this.onTextDownloadedListener = onTextDownloadedListener;
	}
	
	public String getRemoteString(String headerName, String headerValue, String url){
		
		DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
		if (!GlobalVariables.getInstance().USER_AGENT.equals(""))
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, GlobalVariables.getInstance().USER_AGENT);
		
		HttpPost httppost = new HttpPost(url);
		// Both name and value must be nonempty for the header to be sent.
		if (!headerName.equals("") && !headerValue.equals(""))
			httppost.setHeader(headerName, headerValue);

		String clientstring = "";
		StringBuilder builder = null;
    	InputStream in = null;

		try
		{
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
        	in = entity.getContent();
        	BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
        	builder = new StringBuilder();
        	String line = null;
        	
        	while ((line = reader.readLine()) != null) {
        		// readLine drops line endings, and each line gets "\n" back, including the last
        		// one.
        		builder.append(line + "\n");
        	}

        	clientstring = builder.toString(); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and failure; each call creates its own client, closes its stream and
			// shuts that client down.
			if (in != null) {
                try {
                	in.close();
                } catch (Exception squish) {}
       	    }
			httpclient.getConnectionManager().shutdown();
		}
	
		return clientstring;
	}

	@Override
	protected String doInBackground(String... urls) {

		// Only the first URL is used; calling execute with no URL throws here, outside the try
		// block.
		return getRemoteString(headerName, headerValue, urls[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		// Without a listener the result is discarded.
		if (onTextDownloadedListener != null)
			onTextDownloadedListener.onTextDownloaded(result);
	}
}
