// The map's vertex shader in its plainest form: the shape's colour (or the one scale colour) and
// texture coordinates pass through; the position goes through the projection, camera and model
// matrices that the renderer sets.
attribute vec4 Position;
attribute vec4 SourceColor;
attribute vec4 ScaleColor;
attribute vec2 TexCoordIn;
uniform mat4 Projection;
uniform mat4 Camera;
uniform mat4 Model;
uniform int UseScaleColor;
uniform float ScaleAlpha;
varying vec4 DestinationColor;
varying vec2 TexCoordOut;

void main() {
    DestinationColor = UseScaleColor == 1 ? vec4(ScaleColor.rgb, ScaleAlpha) : SourceColor;
    TexCoordOut = TexCoordIn;
    gl_Position = Projection * Camera * Model * Position;
}
