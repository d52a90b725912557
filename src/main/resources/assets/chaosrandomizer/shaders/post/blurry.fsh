#version 330

uniform sampler2D InSampler;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 step = 3.0 / vec2(textureSize(InSampler, 0));
    // A 5x5 box blur, three pixels between taps.
    vec3 sum = vec3(0.0);
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            sum += texture(InSampler, texCoord + vec2(x, y) * step).rgb;
        }
    }
    fragColor = vec4(sum / 25.0, 1.0);
}
