// The composited flag (premultiplied alpha), lit by the reflection map.
precision mediump float;
uniform sampler2D s_diffuse;
uniform sampler2D s_reflect;
varying vec2 v_texcoord;
varying vec2 v_reflect;

void main()
{
    vec4 diffuse = texture2D(s_diffuse, v_texcoord);
    float light = 0.5 + texture2D(s_reflect, v_reflect).r;
    gl_FragColor = vec4(diffuse.rgb * light, diffuse.a);
}
