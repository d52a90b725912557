#version 330

uniform sampler2D InSampler;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec3 color = texture(InSampler, texCoord).rgb;
    // Every other row of pixels is darkened.
    if (mod(floor(gl_FragCoord.y), 2.0) < 1.0) color *= 0.6;
    fragColor = vec4(color, 1.0);
}
