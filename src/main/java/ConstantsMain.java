public class ConstantsMain{
	
	public static final int MAX_NUM_LOC = 5; //Maximum number of locations in the selection list.
	public static final String SCRIPT_NAME = "";
	public static final String IMAGE_LOC = "";
	public static final String DEFAULT_INFO_IMG = "";

}
