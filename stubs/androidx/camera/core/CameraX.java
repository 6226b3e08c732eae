// Stand-in for CameraX's early API, which no registry here serves; a camera is a device and is
// not rebuilt.
package androidx.camera.core;

public class CameraX {
    public enum LensFacing {
        FRONT,
        BACK
    }
}
