// The map's fragment shader in its plainest form: the texture where one is used, else the colour.
precision mediump float;
uniform sampler2D Texture;
uniform int UseTexture;
varying vec4 DestinationColor;
varying vec2 TexCoordOut;

void main() {
    gl_FragColor = UseTexture == 1 ? texture2D(Texture, TexCoordOut) : DestinationColor;
}
