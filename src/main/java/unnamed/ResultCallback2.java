package unnamed;

public interface ResultCallback2 {

	void onResult(String fileName, String text);

	void onDone();
}
