#!/usr/bin/env python3
"""Stand-in for the weather script at the applet's code base, which can't be had here.

Serves http on 127.0.0.1 at the given port. A GET serves the files of the given folder (the
applet's page and its images). A POST reads the fields that QueryFormatter writes (function,
index, param...) and answers in plain text from weather-data.txt beside this file:
get cities, the current list of places, one code:name a line; set cities, stores the codes,
names and regions sent as the current list and answers with it; get weather, the named item of
the named station's report, or nothing when the station or item is unknown.

Usage: weather_script.py PORT FOLDER
"""
import functools, http.server, os, sys, urllib.parse

GET_WEATHER, GET_CITIES, SET_CITIES = '1', '2', '3'  # Server's function numbers
reports, places = {}, []
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'weather-data.txt')) as data:
    for line in data:
        if line.strip() and not line.startswith('#'):
            code, name, *items = line.rstrip('\n').split('|')
            reports[code] = dict(item.split('=', 1) for item in items)
            places.append(code + ':' + name)


class WeatherScript(http.server.SimpleHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode()
        fields = urllib.parse.parse_qs(body, keep_blank_values=True)
        function, params = fields.get('function', [''])[0], fields.get('param', [])
        self.log_message('function %s, index %s, params %r', function, fields.get('index', [''])[0], params)
        if function == SET_CITIES:
            codes, names, regions = (param.split('\n') for param in params[:3])
            places[:] = [c + ':' + n + ', ' + r for c, n, r in zip(codes, names, regions)]
        if function in (GET_CITIES, SET_CITIES):
            answer = '\n'.join(places)
        else:
            answer = reports.get(params[0], {}).get(params[1], '')
        reply = answer.encode()
        self.send_response(200)
        self.send_header('Content-Type', 'text/plain')
        self.send_header('Content-Length', str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


if __name__ == '__main__':
    port, folder = int(sys.argv[1]), sys.argv[2]
    handler = functools.partial(WeatherScript, directory=folder)
    http.server.ThreadingHTTPServer(('127.0.0.1', port), handler).serve_forever()
