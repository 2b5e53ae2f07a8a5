package belritor.video.downloader.forpinterest;

// Declared only: the generated code uses this module as a field type and calls nothing on it.
public class httputils2service {
}
