/*
 * Talks to a server script over HTTP POST. getCities, setCities and getWeather each fill the
 * shared parameters array, let QueryFormatter build the request body plus a write-to-file flag,
 * and hand both to doPOST. doPOST connects to the URL given at construction, writes the body,
 * reads the whole reply into a growing buffer and passes it to QueryFormatter.formatOutput.
 * Failures come back as text rather than exceptions, so callers must inspect the returned string.
 * getCities also splits a successful reply into initialList.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Server {
	
	/**
	 * Filled by getCities with one entry per location. Nothing here clears it, so repeated calls
	 * append.
	 */
	public java.awt.List initialList = new java.awt.List();

	
	private String url;
	
	/**
	 * Reused across calls. Each method sets only the slots it needs (getCities slot 0, getWeather
	 * slots 0 and 1, setCities slots 0 to 2), and the other slots keep earlier values.
	 */
	private String parameters[] = new String [5];
	
	private QueryFormatter formatter = new QueryFormatter();
	
	/**
	 * Function codes passed to formatQuery to select the kind of request.
	 */
	public static int GET_WEATHER_FUNCTION = 1;	
	public static int GET_CITIES_FUNCTION = 2;	
	public static int SET_CITIES_FUNCTION = 3;	
	
	public Server(String url) {
		this.url = url;
		
	}
	
	public String getCities() { //This method retrieves all (available) locations.
		int start;
		int end;
		String location = null;
		String scriptName = decode("");
		// A one-element array used as an out-parameter, so formatQuery can hand back a flag
		// alongside the query string. The flag is then passed to doPOST.
		boolean [] writeToFileFlag = new boolean[1];
		writeToFileFlag[0]=false;

		parameters[0] = null;
		String dataForPOST = formatter.formatQuery(0,GET_CITIES_FUNCTION,parameters,writeToFileFlag);
		boolean writeToFile = writeToFileFlag[0];
		
		String response = doPOST(scriptName,dataForPOST,writeToFile);
		
		// A reply starting with a fixed marker is returned as is. Any other reply is split into
		// initialList, and null is returned to the caller.
		if (response.startsWith(decode(""))){
			return response;
		}
		else {
			start = 0;
			// The loop stops when indexOf returns 0 or -1. Because start moves one character past
			// each match, separators are treated as one character long, and the text after the
			// last match is added afterwards.
			end = response.indexOf("", start);
			while (end > 0) {
				location = response.substring(start, end);
				start = end + 1;
				initialList.add(location);
				end = response.indexOf("", start);
			}
			location = response.substring(start);
			initialList.add(location);

			return null;
		}
	
	}
	
	
	public String setCities(String loc1, String loc2, String loc3) { //This method sends three locations to the server.
		String scriptName = decode("");
		parameters[0] = loc1;
		parameters[1] = loc2;
		parameters[2] = loc3;
		
		boolean [] writeToFileFlag = new boolean[1];
		writeToFileFlag[0]=false;
		String dataForPOST = formatter.formatQuery(0,SET_CITIES_FUNCTION,parameters,writeToFileFlag);
		boolean writeToFile = writeToFileFlag[0];

		return doPOST(scriptName,dataForPOST,writeToFile);

	}
	

	/**
	 * Returns the formatted reply, a fixed text when formatOutput gives null, or, on any
	 * exception, a message built from scriptName and the exception. scriptName is used only in
	 * that message.
	 */
	public String doPOST(String scriptName, String dataForPOST,boolean writeToFile){
		URL serverUrl;
		URLConnection connection = null;
		DataInputStream inputStream;
		DataOutputStream outputStream;
		byte buffer[];
		int n;
		int total = 0;
		String rBytes = null;
		int BUFSIZE = 2000;
		
		
		try {

	// Create a POST request to the server, and get the stream
	// to send data in.
		serverUrl = new URL(url);
		connection = serverUrl.openConnection();
		// Output is enabled to send the body and input to read the reply on the same connection.
		// Caching is off so each request reaches the server.
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestProperty(decode(""),decode(""));

		outputStream = new DataOutputStream(connection.getOutputStream());

	// Send the data and flush the pipe.
		outputStream.writeBytes(dataForPOST);
		outputStream.flush();
		// Closing the output finishes the request body before getInputStream asks for the reply.
		outputStream.close();

	// Now listen for a response, and get the input stream.
		inputStream = new DataInputStream(connection.getInputStream());

	// Read until the stream ends, doubling the buffer whenever it is full.
		buffer = new byte[BUFSIZE];
		n = 0;
		total = 0;

	
		while (true) {
			try{
				// Reads into the free tail of the buffer; read returns -1 at end of stream, which
				// ends the loop below.
				n = inputStream.read(buffer, total, buffer.length - total);
			}catch (Exception e){
				System.out.println(decode("")+e.toString());
				// Rethrown so that the outer catch turns it into the returned error text.
				throw e;
			}
			if (n > 0) total += n;
			// Doubling as soon as the buffer is full keeps the requested length above zero. For
			// example, 2000 bytes read fill the first buffer, which grows to 4000 before the next
			// read.
			if (buffer.length - total <= 0) buffer = expandBuffer(buffer);
	    	
			if (n <= 0) {
				
				inputStream.close();
				
				// Only the first total bytes are meaningful, so the count is passed along with the
				// larger buffer.
				rBytes = formatter.formatOutput(total, buffer, writeToFile);
				if (rBytes == null) {
					rBytes = decode("");
				}
	    			
				
				return rBytes;
			}
		}
			
		}catch (Exception e){
			return decode("") + scriptName + "" + 
					e.toString() + decode("") + e.getMessage() + "";
		}
		
	}
 
	
	/**
	 * index goes to formatQuery unchanged, whereas getCities and setCities pass 0.
	 */
	public String getWeather(String location1, String location2, int index) {
		String scriptName = decode("");
		boolean [] writeToFileFlag = new boolean[1];
		writeToFileFlag[0]=false;
		parameters[0] = location1;
		parameters[1] = location2;
		String dataForPOST = formatter.formatQuery(index,GET_WEATHER_FUNCTION,parameters,writeToFileFlag);
		boolean writeToFile = writeToFileFlag[0];
		return doPOST(scriptName,dataForPOST,writeToFile);
	}

// Provide a little more room in buffer. 
	private byte[] expandBuffer(byte buf[]) {

		// Copies the old contents into a buffer twice as large, so sizes run 2000, 4000, 8000 and
		// so on.
		byte newBuf[] = new byte[2 * buf.length];
	
		for (int i = 0; i < buf.length; i++) {
	    		newBuf[i] = buf[i];
		}
		return newBuf;
	    }
    /**
     * XORs each character with one of five values chosen by position modulo 5, so the function is
     * its own inverse.
     */
    private static String decode(String scrambled) {
	char array[] = scrambled.toCharArray();
	for(int i=0, len=array.length; i<len; i++) array[i] ^= (i%5==0)?44:(i%5==1)?24:(i%5==2)?118:(i%5==3)?4:98;
	return new String(array);
    }
    
	
	
}
