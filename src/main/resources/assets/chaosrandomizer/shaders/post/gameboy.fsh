#version 330

uniform sampler2D InSampler;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 size = vec2(textureSize(InSampler, 0));
    // Chunky pixels, then four shades of green by brightness.
    vec2 coord = (floor(texCoord * size / 4.0) + 0.5) * 4.0 / size;
    float grey = dot(texture(InSampler, coord).rgb, vec3(0.299, 0.587, 0.114));
    int shade = int(clamp(floor(grey * 4.0), 0.0, 3.0));
    vec3 palette[4] = vec3[4](vec3(0.06, 0.22, 0.06), vec3(0.19, 0.38, 0.19), vec3(0.55, 0.67, 0.06), vec3(0.61, 0.74, 0.06));
    fragColor = vec4(palette[shade], 1.0);
}
