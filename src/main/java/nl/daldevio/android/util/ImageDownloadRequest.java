package nl.daldevio.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import nl.daldevio.android.device.camera.CameraStreamFetcher;
import nl.daldevio.library.io.request.external.generic.ExternalRequest;
import nl.daldevio.library.io.response.ImageResponse;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * This class downloads a byte stream from a given URL and returns an ImageResponse.
 *
 */
public final class ImageDownloadRequest extends ExternalRequest {
	private ImageResponse response;
	private String url;
	private int connectTimeout = 10000;
	private int socketTimeout = 10000;
	private int status;

	/**
	 * Creates an ImageRequest with a given URL.
	 * @param url The URL of the image.
	 */
	public ImageDownloadRequest(String url) {
		this.url = url;		
	}

	/**
	 * Downloads the stream at the given URL, decodes it and creates a Bitmap.
	 * The Bitmap will be contained in a newly created ImageResponse.
	 */
	public final void download() {
		Log.d("ImageDownloadRequest", "executing request " + getUrl());

		//Set timeout
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);		
		HttpClient client = new DefaultHttpClient(httpParameters);

		Bitmap image = null;	

		HttpResponse hResponse = null;
		try {
			HttpGet get = new HttpGet(getUrl());
			hResponse = client.execute(get);
			InputStream stream = hResponse.getEntity().getContent();	

			SkipFixingInputStream fileStream = new SkipFixingInputStream(stream);
			image = BitmapFactory.decodeStream(fileStream);								
		} catch (Exception e) {
			if (e instanceof HttpHostConnectException) {
				status = CameraStreamFetcher.StreamStatus.ERROR;
			}
		}		

		if (hResponse != null) {
			Log.d("ImageDownloadRequest", "statuscode= " + hResponse.getStatusLine().getStatusCode());
			Log.d("ImageDownloadRequest", "firstheader= " + hResponse.getFirstHeader("Content-Type").getValue());

			if (hResponse.getStatusLine().getStatusCode() == 401) status = CameraStreamFetcher.StreamStatus.UNAUTHORIZED;
			else status = CameraStreamFetcher.StreamStatus.INVALID_CONTENT;
		} else status = CameraStreamFetcher.StreamStatus.ERROR;

		response = new ImageResponse(image);
	}

	/*
	 * (non-Javadoc)
	 * @see nl.daldevio.library.io.request.external.generic.ExternalRequest#getUrl()
	 */
	@Override
	public final String getUrl() {
		return url;
	}

	/**
	 * Returns the Bitmap contained in the ImageResponse.
	 * @return the Bitmap contained in the ImageResponse, or null if the response object is not initialized.
	 */
	public final Bitmap getImage() {
		if (response == null) {
			return null;
		}
		return response.getImage();
	}

	/**
	 * Get stream status
	 * @return One of the CameraStreamFetcher.StreamStatus values
	 */
	public final int getStatus(){
		return status;
	}

	/** Stream whose skip reads a byte when nothing was skipped, to avoid a premature end of stream */
	final class SkipFixingInputStream extends FilterInputStream {

		/**
		 * Construct a stream
		 * @param in The stream
		 */
		public SkipFixingInputStream(InputStream in) { 
			super(in); 
		}

		/**
		 * Skip bytes from stream
		 * @param byteCount Amount of bytes to skip
		 */
		@Override
		public final long skip(long byteCount) throws IOException {
			long totalRead = 0L;

			while (totalRead < byteCount) {
				long skipRead = in.skip(byteCount - totalRead);

				/*
				 * If nothing was skipped, check to see if we're at the EOF.
				 * If not, keep going
				 */
				if (skipRead == 0L) {
					if (read() != -1) skipRead = 1L;
					else break;
				}				

				totalRead += skipRead;
			}

			return totalRead;
		}
	}
}
