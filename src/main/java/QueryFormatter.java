import java.net.URLEncoder;

// Writes the queries that Server POSTs to the weather script and reads its replies.
public class QueryFormatter {

	// The POST body: the function, the index and the parameters up to the first null,
	// as application/x-www-form-urlencoded fields. writeToFileFlag[0], the file copy of the reply, stays false.
	public String formatQuery(int index, int function, String parameters[], boolean writeToFileFlag[]) {
		String query = "function=" + function + "&index=" + index;
		for (int i = 0; i < parameters.length && parameters[i] != null; i++) {
			query += "&param=" + URLEncoder.encode(parameters[i], java.nio.charset.StandardCharsets.UTF_8);
		}
		return query;
	}

	// The reply's first total bytes as text, or null when there are none.
	public String formatOutput(int total, byte buffer[], boolean writeToFile) {
		if (total <= 0) {
			return null;
		}
		return new String(buffer, 0, total, java.nio.charset.StandardCharsets.UTF_8);
	}
}
