#version 330

uniform sampler2D InSampler;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec3 color = texture(InSampler, texCoord).rgb;
    float grey = dot(color, vec3(0.299, 0.587, 0.114));
    // A little extra contrast for the film look.
    grey = clamp((grey - 0.5) * 1.3 + 0.5, 0.0, 1.0);
    fragColor = vec4(vec3(grey), 1.0);
}
