#version 330

uniform sampler2D InSampler;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 size = vec2(textureSize(InSampler, 0));
    // Each 8x8 block of pixels takes the colour of its centre.
    vec2 coord = (floor(texCoord * size / 8.0) + 0.5) * 8.0 / size;
    fragColor = vec4(texture(InSampler, coord).rgb, 1.0);
}
