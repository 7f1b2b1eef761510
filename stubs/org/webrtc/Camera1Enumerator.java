// Stand-in for the WebRTC media engine (org.webrtc, not served here): no media flows.
package org.webrtc;

// A device with a front and a back camera; a capturer keeps its camera and capture format.
public class Camera1Enumerator implements CameraEnumerator {

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        // These names are fixed whatever the hardware, unlike WebRTC's Camera1Enumerator, which
        // lists the device's cameras. captureToTexture is also ignored.
        return new String[]{"back", "front"};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.equals("front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName);
    }

    public static class Capturer implements CameraVideoCapturer {
        public String deviceName;
        public boolean capturing, disposed;
        public int width, height, framerate;

        Capturer(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            this.width = width;
            this.height = height;
            this.framerate = framerate;
            capturing = true;
        }

        @Override
        public void stopCapture() {
            capturing = false;
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            deviceName = deviceName.equals("front") ? "back" : "front";
            handler.onCameraSwitchDone(deviceName.equals("front"));
        }
    }
}
