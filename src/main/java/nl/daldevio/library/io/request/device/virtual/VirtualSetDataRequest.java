/*
 * Sends hex data to a virtual switch, split into chunks of at most 100 characters. The first chunk
 * travels in a setdata URL. Each later chunk is then sent in order as its own
 * VirtualAppDataRequest with the same on/off flag. Splitting happens once in the constructor and
 * is stored in splitArray.
 */
package nl.daldevio.library.io.request.device.virtual;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class VirtualSetDataRequest extends DeviceActionRequest {

	private String[] splitArray;
	private boolean isOn;

	public VirtualSetDataRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, boolean isOn, String hexData) {
		super(connectionInfo, device);
		this.isOn = isOn;
		splitData(hexData);
	}

	@Override
	protected String getUrl() {
		return super.getUrl() +
				"sw/" +
				getDevice().getId() +
				"/setdata/" +
				(isOn ? "on" : "off") +
				"/" + splitArray[0];
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// The setdata call with chunk 0 must go first, before the appdata chunks.
		new DaldeVioResponse(executeRequest());

		// The loop starts at 1 because chunk 0 was already in the setdata URL. A failing chunk
		// throws and stops the chunks after it.
		for (int i = 1; i < splitArray.length; i++) {
			new VirtualAppDataRequest(getConnection(), getDevice(), isOn, splitArray[i]).execute();
		}
	}

	/**
	 * A hex length of 250 gives remainder 50 and 2 whole chunks, plus 1 for the remainder, so 3
	 * chunks: [0,100), [100,200) and [200,250). A length of 200 gives exactly 2 chunks, and the
	 * last substring(100) still holds 100 characters. A null input throws NullPointerException.
	 */
	private void splitData(String hexData) {
		int length = hexData.length();
		int lastChunkSize = length % 100;
		int noOfChunks = length / 100;

		noOfChunks = noOfChunks + (lastChunkSize == 0 ? 0 : 1);
		splitArray = new String[noOfChunks];

		for (int i = 0; i < noOfChunks; i++) {

			if (i == noOfChunks - 1) {
				splitArray[i] = hexData.substring(i * 100);
			} else {
				splitArray[i] = hexData.substring(i * 100, (i * 100) + 100);
			}
		}

	}

	public boolean isOn() {
		return isOn;
	}
}
