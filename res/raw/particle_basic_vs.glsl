// One particle: the mesh scaled, turned about z by u_float_angle degrees and moved to its
// position in the system.
uniform mat4 u_mtx_modelviewproj;
uniform vec3 u_vec3_translation;
uniform vec3 u_vec3_scale;
uniform float u_float_angle;
uniform vec4 u_color_0;
attribute vec3 a_position;
attribute vec2 a_texcoord_0;
varying vec2 v_texcoord;
varying vec4 v_color;

void main()
{
    float a = radians(u_float_angle);
    vec3 p = a_position * u_vec3_scale;
    p.xy = vec2(p.x * cos(a) - p.y * sin(a), p.x * sin(a) + p.y * cos(a));
    v_texcoord = a_texcoord_0;
    v_color = u_color_0;
    gl_Position = u_mtx_modelviewproj * vec4(p + u_vec3_translation, 1.0);
}
