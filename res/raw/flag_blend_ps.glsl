// Composites the flag image on the cloth (s_detail), cut out by the blend mask (s_intensity).
precision mediump float;
uniform sampler2D s_diffuse;
uniform sampler2D s_detail;
uniform sampler2D s_intensity;
varying vec2 v_texcoord;

void main()
{
    gl_FragColor = texture2D(s_diffuse, v_texcoord) * texture2D(s_detail, v_texcoord)
                 * texture2D(s_intensity, v_texcoord).r;
}
