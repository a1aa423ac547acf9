package FileFormats;

public class BaseFormat {
	private String extension;

	public BaseFormat(String ext) {
		this.extension = ext;
	}

	public String getExtension() {
		return this.extension;
	}
}
