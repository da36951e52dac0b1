// simple_vs with its texture coordinates moved by u_vec3_translation, then scaled by u_vec3_scale.
uniform mat4 u_mtx_modelviewproj;
uniform vec3 u_vec3_translation;
uniform vec3 u_vec3_scale;
attribute vec4 a_position;
attribute vec2 a_texcoord_0;
varying vec2 v_texcoord;

void main()
{
    v_texcoord = (a_texcoord_0 + u_vec3_translation.xy) * u_vec3_scale.xy;
    gl_Position = u_mtx_modelviewproj * a_position;
}
