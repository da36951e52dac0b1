// Blends two frames of the waving flag; the normal, turned into view space, looks up the
// reflection map.
uniform mat4 u_mtx_modelviewproj;
uniform mat4 u_mtx_modelview;
uniform float u_float_blendamount;
attribute vec4 a_position;
attribute vec3 a_normal;
attribute vec4 a_position_blend;
attribute vec3 a_normal_blend;
attribute vec2 a_texcoord_0;
varying vec2 v_texcoord;
varying vec2 v_reflect;

void main()
{
    vec4 position = mix(a_position, a_position_blend, u_float_blendamount);
    vec3 normal = normalize(mix(a_normal, a_normal_blend, u_float_blendamount));
    v_texcoord = a_texcoord_0;
    v_reflect = normalize((u_mtx_modelview * vec4(normal, 0.0)).xyz).xy * 0.5 + 0.5;
    gl_Position = u_mtx_modelviewproj * position;
}
